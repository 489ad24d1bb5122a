package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The catalogue of the stand-in, read from the JSON files of stubs/server/data.
 */
class Catalogue {

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Data/GetNewsColumn", p -> newsColumns());
	}

	/** The home grid: columns in their order, the ad string "image,id,info_type;..." and the place lists. */
	static Object newsColumns() {
		JsonObject file = new Gson().fromJson(StandInServer.data("columns.json"), JsonObject.class);
		List<String> ads = new ArrayList<String>();
		for (JsonElement ad : file.getAsJsonArray("ads")) {
			JsonObject a = ad.getAsJsonObject();
			ads.add(a.get("image").getAsString() + "," + a.get("id").getAsString() + "," + a.get("info_type").getAsString());
		}
		List<JsonElement> columns = new ArrayList<JsonElement>();
		for (JsonElement c : file.getAsJsonArray("columns")) {
			columns.add(c);
		}
		columns.sort(Comparator.comparingInt(c -> c.getAsJsonObject().get("order").getAsInt()));
		JsonArray data = new JsonArray();
		columns.forEach(data::add);
		Map<String, Object> r = reply(1, "");
		r.put("ad", String.join(";", ads));
		r.put("data", data);
		for (String list : new String[] { "bookpro", "area", "city", "hotcity" }) {
			r.put(list, file.get(list));
		}
		return r;
	}
}
