package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal centre of the stand-in: feedback, bank cards, coupons, the travel-order detail,
 * reviews, the about-us page and the users' places, kept per user in memory. The users of
 * stubs/server/data/account.json are registered at start, with their cards and coupon records.
 */
class Personal {

	/** Bank cards (cardName, cardInfo, cardNumber) by user id. */
	static final Map<String, List<Map<String, String>>> cards = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** Coupon records (date, income, outcome, remark), oldest first, by user id. */
	static final Map<String, List<Map<String, String>>> coupons = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** Reviews, newest first, by "type/news_id". */
	static final Map<String, List<Map<String, String>>> reviews = new ConcurrentHashMap<String, List<Map<String, String>>>();
	static final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** The last place (longitude, latitude) each user sent. */
	static final Map<String, String[]> areas = new ConcurrentHashMap<String, String[]>();
	private static String aboutus;

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		JsonObject file = new Gson().fromJson(StandInServer.data("account.json"), JsonObject.class);
		aboutus = file.get("aboutus").getAsString();
		for (JsonElement u : file.getAsJsonArray("users")) {
			JsonObject user = u.getAsJsonObject();
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> f : user.entrySet()) {
				if (f.getValue().isJsonPrimitive()) {
					p.put(f.getKey(), f.getValue().getAsString());
				}
			}
			String uid = (String) ((Map<?, ?>) Accounts.register(p)).get("userid");
			cards.put(uid, rows(user, "bankcards"));
			coupons.put(uid, rows(user, "coupons"));
		}
		routes.put("Data/FeedBack", Personal::feedback);
		routes.put("Data/GetBankCard", Personal::bankCards);
		routes.put("Data/GetCoupons", Personal::coupons);
		routes.put("Data/GetOrderDetail", Personal::orderDetail);
		routes.put("Data/getComment", Personal::reviews);
		routes.put("Data/comment", Personal::review);
		routes.put("Data/aboutus", p -> aboutus);
		routes.put("Data/SetArea", p -> {
			areas.put(p.getOrDefault("uid", ""), new String[] { p.get("longitude"), p.get("latitude") });
			return reply(1, "");
		});
	}

	private static List<Map<String, String>> rows(JsonObject user, String list) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonElement row : user.getAsJsonArray(list)) {
			Map<String, String> r = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> f : row.getAsJsonObject().entrySet()) {
				r.put(f.getKey(), f.getValue().getAsString());
			}
			rows.add(r);
		}
		return rows;
	}

	static synchronized Object feedback(Map<String, String> p) {
		if (p.getOrDefault("message", "").trim().isEmpty()) {
			return reply(0, "请输入反馈意见");
		}
		if (p.getOrDefault("phone", "").length() != 11) {
			return reply(0, "手机号码格式不正确");
		}
		feedback.add(new LinkedHashMap<String, String>(p));
		return reply(1, "反馈成功");
	}

	/** The user's cards, each number shown by its last four digits only. */
	static Object bankCards(Map<String, String> p) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (Map<String, String> card : cards.getOrDefault(p.getOrDefault("uid", ""), new ArrayList<Map<String, String>>())) {
			Map<String, String> c = new LinkedHashMap<String, String>(card);
			String number = card.get("cardNumber");
			c.put("cardNumber", "**** **** **** " + number.substring(Math.max(0, number.length() - 4)));
			data.add(c);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** The user's coupon records, each with the balance ("money") after it. */
	static Object coupons(Map<String, String> p) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		BigDecimal balance = BigDecimal.ZERO;
		for (Map<String, String> record : coupons.getOrDefault(p.getOrDefault("uid", ""), new ArrayList<Map<String, String>>())) {
			balance = balance.add(new BigDecimal(record.get("income"))).subtract(new BigDecimal(record.get("outcome")));
			Map<String, String> c = new LinkedHashMap<String, String>(record);
			c.put("money", balance.toPlainString());
			data.add(c);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** One of the user's orders with every field it holds; travellers only as a list of [name, id card, phone]. */
	static Object orderDetail(Map<String, String> p) {
		Map<String, Object> order = Orders.own(p.get("order_id"), p);
		if (order == null) {
			return reply(0, "订单不存在");
		}
		Map<String, Object> r = reply(1, "");
		synchronized (Orders.class) {
			r.putAll(order);
		}
		if (!(r.get("traveler_info") instanceof List)) {
			r.remove("traveler_info");
		}
		return r;
	}

	/** The state of an order of the type that may be reviewed; the next state is the reviewed one. */
	static int toReview(Object type) {
		return "1".equals(type) ? 4 : 3;
	}

	/** The user's order of the product that waits for a review: the given one if so, else any. */
	private static Map<String, Object> reviewable(Map<String, String> p) {
		String uid = p.getOrDefault("uid", "");
		String type = p.getOrDefault("type", "1");
		Map<String, Object> found = null;
		for (Map<String, Object> o : Orders.orders.values()) {
			if (uid.equals(o.get("uid")) && type.equals(o.get("type")) && p.getOrDefault("news_id", "").equals(o.get("news_id"))
					&& (Integer) o.get("state") == toReview(type)
					&& (found == null || o.get("order_id").equals(p.get("order_id")))) {
				found = o;
			}
		}
		return found;
	}

	/** A page of 10 reviews of a product, newest first; tag 1 when the user may review it. */
	static Object reviews(Map<String, String> p) {
		String key = p.getOrDefault("type", "1") + "/" + p.getOrDefault("news_id", "");
		List<Map<String, String>> all = reviews.getOrDefault(key, new ArrayList<Map<String, String>>());
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		Map<String, Object> r = reply(1, "");
		synchronized (Orders.class) {
			r.put("tag", reviewable(p) != null ? 1 : 0);
		}
		synchronized (all) {
			r.put("data", new ArrayList<Map<String, String>>(
					all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))));
		}
		return r;
	}

	/** A review of an order that waits for one; the order is then reviewed. */
	static Object review(Map<String, String> p) {
		if (p.getOrDefault("comment", "").trim().isEmpty()) {
			return reply(0, "请输入评论内容");
		}
		Map<String, String> user = null;
		for (Map<String, String> u : Accounts.users.values()) {
			if (u.get("userid").equals(p.get("uid"))) {
				user = u;
			}
		}
		synchronized (Orders.class) {
			Map<String, Object> order = reviewable(p);
			if (user == null || order == null) {
				return reply(0, "下订单结束之后才可以评论");
			}
			order.put("state", toReview(order.get("type")) + 1);
		}
		Map<String, String> review = new LinkedHashMap<String, String>();
		review.put("username", user.get("username"));
		review.put("comment", p.get("comment"));
		review.put("com_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		review.put("repeat", "");
		review.put("repeat_time", "");
		review.put("pic", p.getOrDefault("pic", ""));
		List<Map<String, String>> list = reviews.computeIfAbsent(p.getOrDefault("type", "1") + "/" + p.get("news_id"),
				k -> new ArrayList<Map<String, String>>());
		synchronized (list) {
			list.add(0, review);
		}
		return reply(1, "评论成功");
	}
}
