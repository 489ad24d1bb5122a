package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scenic-spot tickets of the stand-in: spots and their ticket types from
 * stubs/server/data/tickets.json, the order form's defaults and the ticket orders, kept in Orders.
 * Stock is counted from the orders that stand; coupons come from the personal centre's coupon
 * record. A spot's page (its share link), the refund terms and the coupon page are web pages.
 */
class Tickets {

	static final int PAGE = 8;
	static final int DAYS = 60;

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Data/GetTicketList", Tickets::list);
		routes.put("Data/GetTicketDetails", Tickets::details);
		routes.put("Data/DoTicketOrder", Tickets::form);
		routes.put("Data/SubTicketOrder", Tickets::submit);
		routes.put("Data/GetTicketOrderDetail", Tickets::order);
		routes.put("Data/ticketPage", p -> {
			JsonObject spot = spot(p.getOrDefault("id", ""));
			return spot == null ? reply(0, "景区不存在") : "<html><head><meta charset=\"utf-8\"><title>" + s(spot, "title")
					+ "</title></head><body>" + s(spot, "url") + "</body></html>";
		});
		routes.put("Data/ticketTerms", p -> StandInServer.data("ticket_refund.html"));
		routes.put("Data/ticketCoupons", p -> StandInServer.data("ticket_coupons.html"));
	}

	static JsonObject file() {
		return new Gson().fromJson(StandInServer.data("tickets.json"), JsonObject.class);
	}

	static String s(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	/** A page of 8 spots of the column, of the area when one is given, whose title holds the key. */
	static Object list(Map<String, String> p) {
		JsonObject file = file();
		String area = p.getOrDefault("area", "");
		String key = p.getOrDefault("key", "");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (JsonElement e : file.getAsJsonArray("spots")) {
			JsonObject spot = e.getAsJsonObject();
			String spotArea = s(spot, "area");
			if (s(spot, "colid").equals(p.get("colid")) && s(spot, "title").contains(key)
					&& (area.isEmpty() || area.contains(spotArea) || spotArea.contains(area))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String f : new String[] { "id", "title", "des", "cost", "thumb" }) {
					item.put(f, s(spot, f));
				}
				// The lowest price of its types; the marks when a type takes coupons or pays cash back.
				float price = Float.MAX_VALUE;
				int coupons = 0, back = 0;
				for (JsonElement t : spot.getAsJsonArray("types")) {
					JsonObject type = t.getAsJsonObject();
					price = Math.min(price, Float.parseFloat(s(type, "price")));
					coupons |= Float.parseFloat(s(type, "max_coupons")) > 0 ? 1 : 0;
					back |= Float.parseFloat(s(type, "fprice")) > 0 ? 1 : 0;
				}
				item.put("price", money(price));
				item.put("iscoupons", coupons);
				item.put("isreturn", back);
				found.add(item);
			}
		}
		List<String> ads = new ArrayList<String>();
		for (JsonElement e : file.getAsJsonArray("ads")) {
			JsonObject ad = e.getAsJsonObject();
			ads.add(s(ad, "image") + "," + s(ad, "id") + "," + s(ad, "type"));
		}
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		Map<String, Object> r = reply(1, "");
		r.put("ad", String.join(";", ads));
		r.put("data", found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE)));
		return r;
	}

	/** A spot with its ticket types; the distance from the given position, when there is one. */
	static Object details(Map<String, String> p) {
		JsonObject spot = spot(p.getOrDefault("id", ""));
		if (spot == null) {
			return reply(0, "景区不存在");
		}
		Map<String, Object> r = reply(1, "");
		for (String f : new String[] { "pic", "title", "address", "visa", "url", "mobile", "longitude", "latitude" }) {
			r.put(f, s(spot, f));
		}
		r.put("furl", "{host}/api.php/Data/ticketPage/id/" + s(spot, "id"));
		r.put("distance", p.containsKey("latitude") && p.containsKey("longitude")
				? String.format("%.1f公里", km(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")),
						Double.parseDouble(s(spot, "latitude")), Double.parseDouble(s(spot, "longitude"))))
				: "");
		List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
		for (JsonElement t : spot.getAsJsonArray("types")) {
			JsonObject type = t.getAsJsonObject();
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String f : new String[] { "id", "title", "des", "price", "pic", "fprice" }) {
				item.put(f, s(type, f));
			}
			item.put("yprice", s(type, "max_coupons"));
			item.put("iscoupons", Float.parseFloat(s(type, "max_coupons")) > 0 ? "1" : "0");
			item.put("isreturn", Float.parseFloat(s(type, "fprice")) > 0 ? "1" : "0");
			item.put("isout", today().compareTo(s(type, "until")) > 0 ? "1" : "0");
			types.add(item);
		}
		r.put("data", types);
		return r;
	}

	/** The order form's defaults for a ticket type: prices, stock, the days it can be used, the user's coupons. */
	static Object form(Map<String, String> p) {
		JsonObject type = type(p.getOrDefault("news_id", ""));
		if (type == null) {
			return reply(0, "门票不存在");
		}
		JsonObject spot = spot(type);
		String uid = Orders.user(p);
		Map<String, Object> r = reply(1, "");
		r.put("ticket", s(spot, "title"));
		r.put("new_id", s(spot, "id"));
		r.put("title", s(type, "title"));
		r.put("ticket_id", s(type, "id"));
		r.put("price", s(type, "price"));
		r.put("max_coupons", s(type, "max_coupons"));
		r.put("coupons", money(uid == null ? 0 : (float) Hotels.balance(uid)));
		r.put("snum", String.valueOf(left(type)));
		r.put("times", String.join(",", days(s(type, "until"))));
		r.put("coupons_url", "{host}/api.php/Data/ticketCoupons");
		r.put("mobile", s(spot, "mobile"));
		r.put("notice", s(spot, "notice"));
		r.put("rule", s(type, "rule"));
		return r;
	}

	/** Places an order when the user, date, stock, coupons and sum agree with the form; to pay. */
	static synchronized Object submit(Map<String, String> p) {
		String uid = Orders.user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "登录已失效，请重新登录");
		}
		JsonObject type = type(p.getOrDefault("agency_id", ""));
		if (type == null) {
			return reply(0, "门票不存在");
		}
		int num;
		float coupons, sum, price = Float.parseFloat(s(type, "price"));
		try {
			num = Integer.parseInt(p.getOrDefault("audlt_num", ""));
			coupons = Float.parseFloat(p.getOrDefault("coupons", "0"));
			sum = Float.parseFloat(p.getOrDefault("sum", ""));
		} catch (NumberFormatException e) {
			return reply(0, "订单数据不完整");
		}
		String[] contact = p.getOrDefault("contact_key", "").split(",", 2);
		if (num < 1 || contact.length < 2 || contact[0].trim().isEmpty() || contact[1].trim().isEmpty()) {
			return reply(0, "订单数据不完整");
		}
		if (!days(s(type, "until")).contains(p.getOrDefault("date", ""))) {
			return reply(0, "该日期不可使用");
		}
		int left = left(type);
		if (left != -1 && num > left) {
			return reply(0, "门票余量不足");
		}
		if (coupons < 0 || coupons > Hotels.balance(uid) + 0.001f || coupons > Float.parseFloat(s(type, "max_coupons")) * num + 0.001f) {
			return reply(0, "优惠券金额不正确");
		}
		if (Math.abs(price * num - coupons - sum) > 0.01f) {
			return reply(0, "订单金额不正确");
		}
		JsonObject spot = spot(type);
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("news_id", s(spot, "id"));
		o.put("ticket_id", s(type, "id"));
		o.put("agency", s(spot, "title"));
		o.put("title", s(spot, "title") + " " + s(type, "title"));
		o.put("image", s(spot, "thumb"));
		o.put("share_url", "{host}/api.php/Data/ticketPage/id/" + s(spot, "id"));
		o.put("fxcontent", s(spot, "des"));
		o.put("address", s(spot, "address"));
		o.put("tphone", s(spot, "mobile"));
		o.put("mphone", s(spot, "mobile"));
		o.put("name", s(spot, "contact"));
		o.put("contact", s(spot, "contact"));
		o.put("isclick", 1);
		o.put("date", p.get("date"));
		o.put("num", String.valueOf(num));
		o.put("price", s(type, "price"));
		o.put("coupons", money(coupons));
		o.put("sum", money(sum));
		o.put("tkprice", money(sum));
		o.put("recurrent", money(Float.parseFloat(s(type, "fprice")) * num));
		o.put("return", Integer.parseInt(s(type, "refund")));
		o.put("contact_name", contact[0].trim());
		o.put("contact_phone", contact[1].trim());
		o.put("remark", p.getOrDefault("remark", ""));
		o.put("isbill", p.getOrDefault("isbill", "0"));
		o.put("url", "{host}/api.php/Data/ticketTerms");
		o.put("content", "");
		o.put("time", "");
		o.put("refund_reasons", "");
		Map<String, Object> order = Orders.place("2", uid, o);
		if (coupons > 0) {
			Map<String, String> spent = new LinkedHashMap<String, String>();
			spent.put("date", order.get("createtime").toString().substring(0, 10));
			spent.put("income", "0");
			spent.put("outcome", money(coupons));
			spent.put("remark", "订单抵扣 " + order.get("code"));
			Personal.coupons.computeIfAbsent(uid, k -> new ArrayList<Map<String, String>>()).add(spent);
		}
		Map<String, Object> r = reply(1, "订单提交成功");
		r.put("order_id", Integer.parseInt((String) order.get("order_id")));
		return r;
	}

	/** One of the user's ticket orders. */
	static Object order(Map<String, String> p) {
		Map<String, Object> order = Orders.own(p.getOrDefault("order_id", ""), p);
		if (order == null) {
			return reply(0, "订单不存在");
		}
		Map<String, Object> r = reply(1, "");
		synchronized (Orders.class) {
			r.putAll(order);
		}
		return r;
	}

	/** Tickets of the type still to sell, -1 when there is no limit. */
	static int left(JsonObject type) {
		int stock = type.get("stock").getAsInt();
		if (stock == -1) {
			return -1;
		}
		synchronized (Orders.class) {
			for (Map<String, Object> o : Orders.orders.values()) {
				int state = (Integer) o.get("state");
				if (s(type, "id").equals(o.get("ticket_id")) && state != 6 && state != 7) {
					stock -= Integer.parseInt(String.valueOf(o.get("num")));
				}
			}
		}
		return Math.max(0, stock);
	}

	/** The days from today on, at most DAYS of them, up to the type's last day. */
	static List<String> days(String until) {
		List<String> days = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			if (day.compareTo(until) > 0) {
				break;
			}
			days.add(day);
			c.add(Calendar.DATE, 1);
		}
		return days;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static JsonObject spot(String id) {
		for (JsonElement e : file().getAsJsonArray("spots")) {
			if (s(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The spot that sells the ticket type. */
	static JsonObject spot(JsonObject type) {
		for (JsonElement e : file().getAsJsonArray("spots")) {
			if (e.getAsJsonObject().getAsJsonArray("types").contains(type)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject type(String id) {
		for (JsonElement e : file().getAsJsonArray("spots")) {
			for (JsonElement t : e.getAsJsonObject().getAsJsonArray("types")) {
				if (s(t.getAsJsonObject(), "id").equals(id)) {
					return t.getAsJsonObject();
				}
			}
		}
		return null;
	}

	static String money(float amount) {
		return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
