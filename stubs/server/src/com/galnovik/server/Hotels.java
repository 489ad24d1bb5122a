package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The hotels of the stand-in, with their rooms and prices, read from data/hotels.json; hotel
 * orders (type "3") kept in Orders; and what paying an order of any kind needs (Pay/GetPayDes).
 * The stand-in's hotels confirm an order at once, so a new order waits for payment (state 1).
 * Payment reaches the server as the payment service would send it: Pay/Notify with the order
 * number and the trade status.
 */
class Hotels {

	/** Upper bounds of the price bands the app sends as index 1..4 (不限, 100以下, 100-300, 300-500, 500以上). */
	private static final int[] BANDS = { 0, 100, 300, 500, Integer.MAX_VALUE };

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Data/GetHotelList", Hotels::list);
		routes.put("Data/GetHotelDetails", Hotels::details);
		routes.put("Data/HotelDetail", Hotels::description);
		routes.put("Data/DoHotelOrder", Hotels::orderForm);
		routes.put("Data/SubHotelOrder", Hotels::placeOrder);
		routes.put("Data/GetHotelOrderDetail", Hotels::orderDetail);
		routes.put("Pay/GetPayDes", Hotels::payDes);
		routes.put("Pay/Notify", Hotels::notifyPaid);
	}

	static List<Map<String, Object>> hotels() {
		return new Gson().fromJson(StandInServer.data("hotels.json"), new TypeToken<List<Map<String, Object>>>() {
		}.getType());
	}

	static Map<String, Object> hotel(String id) {
		for (Map<String, Object> h : hotels()) {
			if (h.get("id").equals(id)) {
				return h;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rooms(Map<String, Object> hotel) {
		return (List<Map<String, Object>>) hotel.get("rooms");
	}

	/** The hotel with its room as "room", or null. */
	static Map<String, Object> room(String roomId) {
		for (Map<String, Object> h : hotels()) {
			for (Map<String, Object> r : rooms(h)) {
				if (r.get("id").equals(roomId)) {
					h.put("room", r);
					return h;
				}
			}
		}
		return null;
	}

	static int number(Object value) {
		return (int) amount(value);
	}

	/** A number the data or an order holds, 0 when it holds none. */
	static double amount(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A page of 10 hotels by city, district, keyword, price band (lowest room price) and star. */
	static Object list(Map<String, String> p) {
		String city = p.getOrDefault("city", "");
		String area = p.get("area");
		String key = p.getOrDefault("key", "");
		int price = Integer.parseInt(p.getOrDefault("price", "0"));
		int star = Integer.parseInt(p.getOrDefault("star", "0"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : hotels()) {
			int lowest = Integer.MAX_VALUE;
			boolean back = false, coupons = false;
			for (Map<String, Object> r : rooms(h)) {
				lowest = Math.min(lowest, number(r.get("price")));
				back |= number(r.get("isreturn")) == 1;
				coupons |= number(r.get("iscoupons")) == 1;
			}
			if (!city.isEmpty() && !city.startsWith((String) h.get("city")) || area != null && !area.equals(h.get("area"))
					|| !(h.get("title").toString().contains(key) || h.get("address").toString().contains(key))
					|| price > 0 && (lowest < BANDS[price - 1] || lowest >= BANDS[price])
					|| star > 0 && number(h.get("star")) != star) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String f : new String[] { "id", "thumb", "title", "des" }) {
				item.put(f, h.get(f));
			}
			item.put("price", String.valueOf(lowest));
			item.put("isreturn", back ? "1" : "0");
			item.put("iscoupons", coupons ? "1" : "0");
			found.add(item);
		}
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		Map<String, Object> r = reply(1, "");
		r.put("data", found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10)));
		return r;
	}

	/** A hotel's page: pictures, address, its distance from the user's place when given, rooms. */
	static Object details(Map<String, String> p) {
		Map<String, Object> h = hotel(p.get("id"));
		if (h == null) {
			return reply(0, "酒店不存在");
		}
		Map<String, Object> r = reply(1, "");
		for (String f : new String[] { "title", "pic", "address", "opentime", "mobile", "visa", "rule", "longitude", "latitude" }) {
			r.put(f, h.get(f));
		}
		r.put("url", "{host}/api.php/Data/GetHotelDetails/id/" + h.get("id"));
		r.put("fxcontent", h.get("title") + "：" + h.get("des") + "，" + h.get("address"));
		r.put("distance", p.containsKey("latitude") && p.containsKey("longitude")
				? String.format("%.1fkm", km(p.get("latitude"), p.get("longitude"), h.get("latitude"), h.get("longitude"))) : "");
		r.put("data", rooms(h));
		return r;
	}

	/** Great-circle distance in km. */
	static double km(Object lat1, Object lng1, Object lat2, Object lng2) {
		double a1 = Math.toRadians(Double.parseDouble(lat1.toString())), a2 = Math.toRadians(Double.parseDouble(lat2.toString()));
		double dLng = Math.toRadians(Double.parseDouble(lng2.toString()) - Double.parseDouble(lng1.toString()));
		double c = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.min(1, c));
	}

	/** A hotel's description and facilities. */
	static Object description(Map<String, String> p) {
		Map<String, Object> h = hotel(p.get("id"));
		if (h == null) {
			return reply(0, "酒店不存在");
		}
		Map<String, Object> r = reply(1, "");
		r.put("name", h.get("title"));
		r.put("content", h.get("content"));
		r.put("equip", h.get("equip"));
		return r;
	}

	/** The user's coupon balance, by the personal centre's coupon record. */
	static double balance(String uid) {
		double balance = 0;
		for (Map<String, String> record : Personal.coupons.getOrDefault(uid, new ArrayList<Map<String, String>>())) {
			balance += amount(record.get("income")) - amount(record.get("outcome"));
		}
		return balance;
	}

	/** The booking form of a room: hotel, room, rules, price, coupon cap per room and the balance. */
	static Object orderForm(Map<String, String> p) {
		String uid = Orders.user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "请先登录！");
		}
		Map<String, Object> h = room(p.get("chamer_id"));
		if (h == null) {
			return reply(0, "房型不存在");
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> room = (Map<String, Object>) h.get("room");
		Map<String, Object> r = reply(1, "");
		r.put("hotel", h.get("title"));
		r.put("title", room.get("title"));
		r.put("notice", h.get("notice"));
		r.put("rule", h.get("rule"));
		r.put("price", room.get("price"));
		r.put("max_coupons", number(room.get("iscoupons")) == 1 ? room.get("yprice") : "0");
		r.put("coupons", String.valueOf((int) balance(uid)));
		r.put("mobile", h.get("mobile"));
		return r;
	}

	/** Places a hotel order after checking the room, the dates, the coupons and the total. */
	static Object placeOrder(Map<String, String> p) {
		String uid = Orders.user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "登录已失效，请重新登录");
		}
		Map<String, Object> h = room(p.get("h_id"));
		if (h == null) {
			return reply(0, "房型不存在");
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> room = (Map<String, Object>) h.get("room");
		long nights;
		int num;
		double coupons, sum;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			nights = Math.round((f.parse(p.get("end_date")).getTime() - f.parse(p.get("date")).getTime()) / 86400000.0);
			num = Integer.parseInt(p.get("audlt_num"));
			coupons = p.getOrDefault("coupons", "").isEmpty() ? 0 : Double.parseDouble(p.get("coupons"));
			sum = Double.parseDouble(p.get("sum"));
		} catch (ParseException | RuntimeException e) {
			return reply(0, "订单信息不完整");
		}
		String[] contact = p.getOrDefault("contact_key", "").split(",");
		if (nights < 1 || num < 1 || contact.length != 2) {
			return reply(0, "订单信息不完整");
		}
		int cap = number(room.get("iscoupons")) == 1 ? number(room.get("yprice")) * num : 0;
		if (coupons > Math.min(cap, balance(uid))) {
			return reply(0, "优惠券余额不足");
		}
		if (Math.abs(amount(room.get("price")) * num * nights - coupons - sum) > 0.01) {
			return reply(0, "订单金额不正确");
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("news_id", h.get("id"));
		o.put("image", h.get("thumb"));
		o.put("title", h.get("title"));
		o.put("room", room.get("title"));
		o.put("name", h.get("contact"));
		o.put("address", h.get("address"));
		o.put("agency", h.get("title"));
		o.put("mphone", h.get("mobile"));
		o.put("share_url", "{host}/api.php/Data/GetHotelDetails/id/" + h.get("id"));
		o.put("fxcontent", h.get("title") + "：" + h.get("des"));
		o.put("isclick", 1);
		o.put("returns", h.get("returns"));
		o.put("date", p.get("date"));
		o.put("end_date", p.get("end_date"));
		o.put("num", String.valueOf(num));
		o.put("contact_name", contact[0]);
		o.put("contact_phone", contact[1]);
		o.put("price", room.get("price"));
		o.put("coupons", p.getOrDefault("coupons", "0"));
		o.put("sum", p.get("sum"));
		o.put("recurrent", String.valueOf(number(room.get("isreturn")) == 1 ? number(room.get("fprice")) * num : 0));
		o.put("isbill", p.getOrDefault("isbill", "0"));
		o.put("remark", p.getOrDefault("remark", ""));
		Map<String, Object> placed = Orders.place("3", uid, o);
		if (coupons > 0) {
			Map<String, String> spent = new LinkedHashMap<String, String>();
			spent.put("date", placed.get("createtime").toString().substring(0, 10));
			spent.put("income", "0");
			spent.put("outcome", p.get("coupons"));
			spent.put("remark", "订单抵扣 " + placed.get("code"));
			Personal.coupons.computeIfAbsent(uid, k -> new ArrayList<Map<String, String>>()).add(spent);
		}
		return reply(1, "订单提交成功");
	}

	/** An order's detail: the order's fields, with the room as "name" and the whole sum refundable. */
	static Object orderDetail(Map<String, String> p) {
		Map<String, Object> o = Orders.own(p.get("order_id"), p);
		if (o == null) {
			return reply(0, "订单不存在");
		}
		Map<String, Object> r = reply(1, "");
		r.putAll(o);
		r.put("name", o.get("room"));
		r.putIfAbsent("tkprice", o.get("sum"));
		return r;
	}

	/** What paying an order takes: its total before coupons, the sum to pay, the Alipay order string and the WeChat pay request. */
	static Object payDes(Map<String, String> p) {
		Map<String, Object> o = Orders.own(p.get("order_id"), p);
		if (o == null) {
			return reply(0, "订单不存在");
		}
		if ((Integer) o.get("state") != 1) {
			return reply(0, "该订单不能付款");
		}
		Map<String, Object> r = reply(1, "");
		r.put("total", String.valueOf(amount(o.get("sum")) + amount(o.get("coupons"))));
		r.put("sum", o.get("sum"));
		r.put("orderinfo", "out_trade_no=\"" + o.get("code") + "\"&subject=\"" + o.get("title") + "\"&total_fee=\"" + o.get("sum")
				+ "\"&notify_url=\"{host}/api.php/Pay/Notify\"");
		r.put("partnerid", "galnovik");
		r.put("prepayid", "wx" + o.get("code"));
		r.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		r.put("sign", md5("noncestr=" + r.get("noncestr") + "&package=Sign=WXPay&partnerid=galnovik&prepayid="
				+ r.get("prepayid") + "&timestamp=" + r.get("timestamp")));
		return r;
	}

	static String md5(String text) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** The payment service's notice: a successful trade pays the order of that number. */
	static Object notifyPaid(Map<String, String> p) {
		String status = p.getOrDefault("trade_status", "");
		synchronized (Orders.class) {
			for (Map<String, Object> o : Orders.orders.values()) {
				if (o.get("code").equals(p.get("out_trade_no")) && (Integer) o.get("state") == 1
						&& (status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"))) {
					o.put("state", 2);
					return reply(1, "success");
				}
			}
		}
		return reply(0, "fail");
	}
}
