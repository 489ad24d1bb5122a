package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The news of the stand-in, read from stubs/server/data/news.json: the columns' ads and menus, the
 * news items (lines) of each column with their suppliers, and the hot search keys. A column with
 * menus answers GetMenu with them (tag 1), any other with its own news as priced rows (tag 0).
 * Lists go by pages of 10. Supplier details and the trade price go to trade users only (user type
 * neither "" nor "1"). The hot keys are the data file's counts plus the searches made since the
 * start.
 */
class News {

	static final Map<String, Integer> searches = new ConcurrentHashMap<String, Integer>();

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Ad/GetNewsColumn", p -> adverts());
		routes.put("Data/GetMenu", News::menu);
		routes.put("Data/GetNewsList", News::list);
		routes.put("Data/GetNewsDetails", News::details);
		routes.put("Data/SearchNews", News::search);
		routes.put("Data/SearchKey", p -> hotKeys());
	}

	private static JsonObject file(String name) {
		return new Gson().fromJson(StandInServer.data(name), JsonObject.class);
	}

	/** The home ads as pictures with the ids they open. */
	static Object adverts() {
		JsonArray data = new JsonArray();
		for (JsonElement ad : file("columns.json").getAsJsonArray("ads")) {
			JsonObject a = new JsonObject();
			a.add("pic", ad.getAsJsonObject().get("image"));
			a.add("url_id", ad.getAsJsonObject().get("id"));
			data.add(a);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** A column's menus (tag 1) or priced rows (tag 0), by area and user type, with its ads. */
	static Object menu(Map<String, String> p) {
		JsonObject file = file("news.json");
		JsonObject column = column(file, p.get("colid"));
		Map<String, Object> r = reply(1, "");
		r.put("ad", ads(column));
		boolean menus = column.has("menus");
		r.put("tag", menus ? 1 : 0);
		r.put("data", page(menus ? column.getAsJsonArray("menus") : news(file, p.get("colid"), p.get("area"), p.get("type")), p));
		return r;
	}

	/** A column's news by page, province and user type, with the column's ads. */
	static Object list(Map<String, String> p) {
		JsonObject file = file("news.json");
		Map<String, Object> r = reply(1, "");
		r.put("ad", ads(column(file, p.get("colid"))));
		r.put("data", page(news(file, p.get("colid"), p.get("province"), p.get("type")), p));
		return r;
	}

	/** One item's page: its body, price and visa notes as HTML, whether it can be booked. */
	static Object details(Map<String, String> p) {
		String type = p.getOrDefault("info_type", "");
		for (JsonElement e : file("news.json").getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			boolean sameType = !type.matches("[123]") || type.equals(n.has("info_type") ? n.get("info_type").getAsString() : "1");
			if (n.get("id").getAsString().equals(p.get("id")) && sameType) {
				JsonObject d = new JsonObject();
				for (String key : new String[] { "id", "time", "title", "content", "border", "visa", "order_tag" }) {
					d.add(key, n.get(key));
				}
				String price = n.get("price").getAsString();
				d.addProperty("price", price.isEmpty() ? "" : "<p>价格：￥" + price + " 起</p>");
				d.addProperty("url", "{host}/api.php/Data/GetNewsDetails/id/" + n.get("id").getAsString());
				Map<String, Object> r = reply(1, "");
				r.put("data", d);
				return r;
			}
		}
		return reply(0, "该信息不存在");
	}

	/** The news whose title or summary holds the key, by page; each search of a key is counted. */
	static Object search(Map<String, String> p) {
		String key = p.getOrDefault("key", "").trim();
		if (!key.isEmpty() && p.getOrDefault("pageindex", "1").equals("1")) {
			searches.merge(key, 1, Integer::sum);
		}
		JsonArray hits = new JsonArray();
		for (JsonElement e : file("news.json").getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (!key.isEmpty() && (n.get("title").getAsString().contains(key) || n.get("description").getAsString().contains(key))) {
				JsonObject hit = new JsonObject();
				for (String k : new String[] { "id", "price", "title" }) {
					hit.add(k, n.get(k));
				}
				hit.addProperty("thumb", "{host}/img/news_" + n.get("id").getAsString() + ".png");
				hit.addProperty("info_type", n.has("info_type") ? n.get("info_type").getAsString() : "1");
				hits.add(hit);
			}
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", page(hits, p));
		return r;
	}

	/** The eight keys searched most. */
	static Object hotKeys() {
		final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>(searches);
		for (Map.Entry<String, JsonElement> seed : file("news.json").getAsJsonObject("hotkeys").entrySet()) {
			counts.merge(seed.getKey(), seed.getValue().getAsInt(), Integer::sum);
		}
		List<String> keys = new ArrayList<String>(counts.keySet());
		keys.sort((a, b) -> counts.get(b) - counts.get(a));
		JsonArray data = new JsonArray();
		for (String key : keys.subList(0, Math.min(8, keys.size()))) {
			JsonObject name = new JsonObject();
			name.addProperty("name", key);
			data.add(name);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	private static JsonObject column(JsonObject file, String colid) {
		JsonObject columns = file.getAsJsonObject("columns");
		return colid != null && columns.has(colid) ? columns.getAsJsonObject(colid) : new JsonObject();
	}

	/** The ads as the app reads them: "image,id,info_type;...". */
	private static String ads(JsonObject column) {
		List<String> ads = new ArrayList<String>();
		if (column.has("ads")) {
			for (JsonElement ad : column.getAsJsonArray("ads")) {
				JsonObject a = ad.getAsJsonObject();
				ads.add(a.get("image").getAsString() + "," + a.get("id").getAsString() + "," + a.get("info_type").getAsString());
			}
		}
		return String.join(";", ads);
	}

	/** A column's news in the place given (all places when none), as rows for the user type. */
	private static JsonArray news(JsonObject file, String colid, String place, String usertype) {
		boolean trade = usertype != null && !usertype.isEmpty() && !usertype.equals("1");
		JsonArray rows = new JsonArray();
		for (JsonElement e : file.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject().deepCopy();
			String province = n.get("province").getAsString();
			if (!n.get("colid").getAsString().equals(colid) || place != null && !place.isEmpty() && !province.isEmpty() && !province.equals(place)) {
				continue;
			}
			n.addProperty("thumb", "{host}/img/news_" + n.get("id").getAsString() + ".png");
			if (trade) {
				for (Map.Entry<String, JsonElement> s : file.getAsJsonObject("suppliers").getAsJsonObject(n.get("supplier").getAsString()).entrySet()) {
					n.add(s.getKey(), s.getValue());
				}
				n.addProperty("thprice", "{host}/img/thprice_" + n.get("id").getAsString() + ".png");
			}
			rows.add(n);
		}
		return rows;
	}

	private static JsonArray page(JsonArray all, Map<String, String> p) {
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
			rows.add(all.get(i));
		}
		return rows;
	}
}
