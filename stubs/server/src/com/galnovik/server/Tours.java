package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tour booking of the stand-in: travel agencies (stubs/server/data/tour_agencies.json) near a point
 * or by name, the price check of a bookable news item (news.json) at an agency, with its dates and
 * prices of tour_lines.json, and the order, kept in Orders as type "1", with the places left per
 * date; coupons come from the personal centre's coupon record. The terms pages are tour.html.
 */
class Tours {

	static final JsonArray agencies = new Gson().fromJson(StandInServer.data("tour_agencies.json"), JsonArray.class);
	static final JsonObject lines = new Gson().fromJson(StandInServer.data("tour_lines.json"), JsonObject.class);
	static final JsonArray news = new Gson().fromJson(StandInServer.data("news.json"), JsonObject.class).getAsJsonArray("news");
	/** Places left by line and date ("101 2027-05-01"), once an order took some. */
	static final Map<String, Integer> left = new LinkedHashMap<String, Integer>();

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Data/GetTravelAgency", Tours::near);
		routes.put("Data/searchAgency", Tours::search);
		routes.put("Data/DoOrder", Tours::priceCheck);
		routes.put("Data/SubOrder", Tours::order);
		routes.put("Data/tourTerms", p -> StandInServer.data("tour.html"));
	}

	/** The 10 agencies of the request's type (border) nearest to its point. */
	static Object near(Map<String, String> p) {
		double lat, lng;
		try {
			lat = Double.parseDouble(p.get("latitude"));
			lng = Double.parseDouble(p.get("longitude"));
		} catch (RuntimeException e) {
			return reply(0, "未能获取您的位置");
		}
		List<JsonObject> found = ofType(p.get("border"), "");
		found.sort(Comparator.comparingDouble(a -> Math.pow(a.get("latitude").getAsDouble() - lat, 2)
				+ Math.pow((a.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)), 2)));
		Map<String, Object> r = reply(1, "");
		r.put("data", found.subList(0, Math.min(10, found.size())));
		return r;
	}

	/** A page of 10 agencies of the request's type whose name holds agencyName. */
	static Object search(Map<String, String> p) {
		List<JsonObject> found = ofType(p.get("border"), p.getOrDefault("agencyName", "").trim());
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		Map<String, Object> r = reply(1, "");
		r.put("data", found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10)));
		return r;
	}

	static List<JsonObject> ofType(String border, String name) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement a : agencies) {
			JsonObject agency = a.getAsJsonObject();
			if (agency.get("border").getAsString().equals(border) && agency.get("company").getAsString().contains(name)) {
				found.add(agency);
			}
		}
		return found;
	}

	/** The order form's data: the agency, the line with its terms and its prices by date, the user's coupons. */
	static synchronized Object priceCheck(Map<String, String> p) {
		String uid = Orders.user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "登录已失效，请重新登录");
		}
		JsonObject line = line(p.get("news_id"));
		JsonObject agency = line == null ? null : agency(line, p.get("agency_id"));
		if (agency == null) {
			return reply(0, "该线路暂不能预订");
		}
		JsonObject data = agency.deepCopy();
		data.addProperty("agency_name", agency.get("company").getAsString());
		for (String key : Arrays.asList("title", "clause_price", "max_coupons")) {
			data.add(key, line.get(key));
		}
		data.addProperty("info_type", p.get("info_type"));
		for (Map.Entry<String, JsonElement> term : lines.getAsJsonObject("terms").entrySet()) {
			data.add(term.getKey(), term.getValue());
		}
		data.addProperty("publish_id", line.get("id").getAsInt());
		data.addProperty("coupons", (int) Hotels.balance(uid));
		JsonArray prices = new JsonArray();
		for (JsonElement e : line.getAsJsonArray("price")) {
			JsonObject price = e.getAsJsonObject().deepCopy();
			price.addProperty("date", date(price.get("date").getAsString()));
			String key = line.get("id").getAsString() + " " + price.get("date").getAsString();
			if (left.containsKey(key)) {
				price.addProperty("num", left.get(key));
			}
			prices.add(price);
		}
		data.add("price", prices);
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/**
	 * Places the order when its date is offered, the places and coupons suffice and the sum sent is
	 * the sum of the prices: adults and children at the date's prices, insurance per traveller,
	 * less the coupons (at most max_coupons per traveller).
	 */
	static synchronized Object order(Map<String, String> p) {
		String uid = Orders.user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "登录已失效，请重新登录");
		}
		JsonObject line = line(p.get("news_id"));
		JsonObject agency = line == null ? null : agency(line, p.get("agency_id"));
		if (agency == null) {
			return reply(0, "该线路暂不能预订");
		}
		String date = p.getOrDefault("date", "");
		JsonObject price = null;
		for (JsonElement e : line.getAsJsonArray("price")) {
			String offered = date(e.getAsJsonObject().get("date").getAsString());
			if (offered.equals(date) || offered.equals("1") && date.compareTo(date("+0")) >= 0 && date.matches("\\d{4}-\\d\\d-\\d\\d")) {
				price = e.getAsJsonObject();
			}
		}
		if (price == null) {
			return reply(0, "该日期不能预订");
		}
		int adults = Integer.parseInt(p.getOrDefault("audlt_num", "0"));
		int children = Integer.parseInt(p.getOrDefault("child_num", "0"));
		int travellers = adults + children;
		String key = line.get("id").getAsString() + " " + date;
		String num = price.get("num").getAsString();
		int places = num.equals("不限") ? Integer.MAX_VALUE : left.getOrDefault(key, Integer.parseInt(num));
		if (travellers < 1 || travellers > places) {
			return reply(0, travellers < 1 ? "请至少添加一位游客" : "剩余名额不足");
		}
		double used = Double.parseDouble(p.getOrDefault("coupons", "0"));
		if (used < 0 || used > Hotels.balance(uid) || used > line.get("max_coupons").getAsInt() * travellers) {
			return reply(0, "优惠券金额有误");
		}
		double adultPrice = amount(price.get("audlt_price").getAsString());
		double childPrice = amount(price.get("child_price").getAsString());
		double insurance = "1".equals(p.get("clause")) ? line.get("clause_price").getAsInt() * travellers : 0;
		double sum = Math.max(0, adults * adultPrice + children * childPrice + insurance - used);
		if (Math.abs(sum - amount(p.getOrDefault("sum", ""))) > 0.01) {
			return reply(0, "订单金额有误，请重新下单");
		}
		List<List<String>> travellerRows = new ArrayList<List<String>>();
		for (String row : p.getOrDefault("traveler_info", "").split(";")) {
			if (!row.isEmpty()) {
				travellerRows.add(Arrays.asList((row + ",,").split(",", -1)).subList(0, 3));
			}
		}
		String[] contact = (p.getOrDefault("contact_key", "") + ",").split(",", -1);
		if (places != Integer.MAX_VALUE) {
			left.put(key, places - travellers);
		}

		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("news_id", line.get("id").getAsString());
		fields.put("agency", agency.get("company").getAsString());
		for (String k : Arrays.asList("address", "tphone", "mphone", "contact")) {
			fields.put(k, agency.get(k).getAsString());
		}
		fields.put("title", line.get("title").getAsString());
		fields.put("image", "{host}/img/line_" + line.get("id").getAsString() + ".png");
		fields.put("sum", plain(sum));
		fields.put("price", plain(adultPrice));
		fields.put("share_url", "{host}/api.php/Data/GetNewsDetails/id/" + line.get("id").getAsString());
		fields.put("fxcontent", line.get("description").getAsString());
		fields.put("pay_url", "");
		fields.put("refund_reasons", "");
		fields.put("isclick", 1);
		fields.put("name", contact[0]);
		fields.put("contact_name", contact[0]);
		fields.put("contact_phone", contact[1]);
		fields.put("date", date);
		fields.put("num", String.valueOf(travellers));
		fields.put("audlt_num", String.valueOf(adults));
		fields.put("audlt_price", plain(adultPrice));
		fields.put("child_num", String.valueOf(children));
		fields.put("child_price", plain(childPrice));
		fields.put("clause", plain(insurance));
		fields.put("coupons", plain(used));
		fields.put("traveler_info", travellerRows);
		for (String k : Arrays.asList("bill_title", "bill_detail", "remark")) {
			fields.put(k, p.getOrDefault(k, ""));
		}
		Map<String, Object> order = Orders.place("1", uid, fields);
		// The agency confirms a tour order before it is paid.
		order.put("state", 0);
		order.put("clause_code", "HT" + order.get("order_id"));
		if (used > 0) {
			Map<String, String> spent = new LinkedHashMap<String, String>();
			spent.put("date", date("+0"));
			spent.put("income", "0");
			spent.put("outcome", plain(used));
			spent.put("remark", "订单抵扣 " + order.get("code"));
			Personal.coupons.computeIfAbsent(uid, k -> new ArrayList<Map<String, String>>()).add(spent);
		}
		Map<String, Object> r = reply(1, "订单提交成功");
		r.put("order_id", order.get("order_id"));
		return r;
	}

	/** A bookable news item with its booking data, or null. */
	static JsonObject line(String id) {
		for (JsonElement e : news) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("id").getAsString().equals(id) && item.get("order_tag").getAsString().equals("1")) {
				JsonObject line = lines.getAsJsonObject("default").deepCopy();
				for (JsonElement l : lines.getAsJsonArray("lines")) {
					if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
						line = l.getAsJsonObject().deepCopy();
					}
				}
				line.addProperty("id", id);
				line.add("title", item.get("title"));
				line.add("description", item.get("description"));
				for (JsonElement price : line.getAsJsonArray("price")) {
					if (!price.getAsJsonObject().has("audlt_price")) {
						price.getAsJsonObject().add("audlt_price", item.get("price"));
					}
				}
				return line;
			}
		}
		return null;
	}

	/** The agency of the request, or the line's own seller for agency 0. */
	static JsonObject agency(JsonObject line, String id) {
		String wanted = "0".equals(id) ? line.get("agency_id").getAsString() : id;
		for (JsonElement a : agencies) {
			if (a.getAsJsonObject().get("agency_id").getAsString().equals(wanted)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	/** A data file's date: "+N" is N days from today, "1" (any day) stays. */
	static String date(String date) {
		if (!date.startsWith("+")) {
			return date;
		}
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(1)));
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	static double amount(String s) {
		return s.trim().isEmpty() ? 0 : Double.parseDouble(s);
	}

	static String plain(double d) {
		return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
	}
}
