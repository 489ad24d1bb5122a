package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders of the stand-in, of every kind ("type" as the app sends it: 1 tour, 2 ticket,
 * 3 hotel), kept per user in memory. Each order is the map of the fields its list and detail
 * parsers read, set by the endpoint that placed it. States as the app's adapters read them:
 * 0 to confirm, 1 to pay, 2 paid, 3 to review, 4 reviewed, 5 refunding, 6 refunded,
 * 7 cancelled, 8 refund refused; a tour order (MyOrderAdapter) is 3 travelled, 4 to review,
 * 5 reviewed.
 */
class Orders {

	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	private static int last = 5000;

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		// MyOrderActivity's tabs: "" all, 1 to travel, 2 to pay, 3 to review, 4 refund.
		routes.put("Data/myOrderList", p -> {
			int tab = Math.max(0, "01234".indexOf(p.getOrDefault("tab", "")));
			p.put("tab", new String[] { "10", "3", "2", "4", "5" }[tab]);
			return list(p);
		});
		routes.put("Data/myTicketOrderList", Orders::list);
		routes.put("Data/myHotelOrderList", Orders::list);
		routes.put("Data/Cancel", Orders::cancel);
		routes.put("Data/delOrder", Orders::delete);
		routes.put("Data/GetRefund", Orders::refund);
		routes.put("Data/Refund", Orders::cancelRefund);
	}

	/** The user id that the request's token stands for, or null. */
	static String user(Map<String, String> p) {
		return Accounts.tokens.get(p.getOrDefault("tockus", ""));
	}

	/** Places an order of the given type for the user, to pay; its id is in "order_id" and "id". */
	static synchronized Map<String, Object> place(String type, String uid, Map<String, Object> fields) {
		Map<String, Object> order = new LinkedHashMap<String, Object>(fields);
		String id = String.valueOf(++last);
		order.put("order_id", id);
		order.put("id", id);
		order.put("code", "NO" + id);
		order.put("type", type);
		order.put("uid", uid);
		order.put("state", 1);
		order.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		orders.put(id, order);
		return order;
	}

	/** The request's order when the token is its owner's, else null. */
	static synchronized Map<String, Object> own(String id, Map<String, String> p) {
		Map<String, Object> order = orders.get(id);
		return order != null && order.get("uid").equals(user(p)) ? order : null;
	}

	/** A page of 10 of the user's orders of one type, newest first, by tab: 10 all, 2 to pay, 3 paid, 4 to review, 5 refund. */
	static synchronized Object list(Map<String, String> p) {
		String uid = user(p);
		if (uid == null || !uid.equals(p.get("uid"))) {
			return reply(0, "登录已失效，请重新登录");
		}
		String tab = p.getOrDefault("tab", "10");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders.values()) {
			int state = (Integer) o.get("state");
			boolean inTab = tab.equals("10") || tab.equals("2") && state <= 1 || tab.equals("3") && state == 2
					|| tab.equals("4") && state == Personal.toReview(o.get("type"))
					|| tab.equals("5") && (state == 5 || state == 6 || state == 8);
			if (uid.equals(o.get("uid")) && o.get("type").equals(p.getOrDefault("type", "1")) && inTab) {
				mine.add(0, o);
			}
		}
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		Map<String, Object> r = reply(1, "");
		r.put("data", mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10)));
		return r;
	}

	static synchronized Object cancel(Map<String, String> p) {
		Map<String, Object> order = own(p.get("id"), p);
		if (order == null) {
			return reply(0, "订单不存在");
		}
		if ((Integer) order.get("state") > 1) {
			return reply(0, "该订单不能取消");
		}
		order.put("state", 7);
		return reply(1, "订单已取消");
	}

	static synchronized Object delete(Map<String, String> p) {
		if (own(p.get("id"), p) == null) {
			return reply(0, "订单不存在");
		}
		orders.remove(p.get("id"));
		return reply(1, "订单已删除");
	}

	/** A refund request for a paid order: its reason, proof picture and amount. */
	static synchronized Object refund(Map<String, String> p) {
		Map<String, Object> order = own(p.get("order_id"), p);
		if (order == null) {
			return reply(0, "订单不存在");
		}
		if (p.getOrDefault("content", "").trim().isEmpty()) {
			return reply(0, "请填写退款原因");
		}
		int state = (Integer) order.get("state");
		if (state != 2 && state != 5) {
			return reply(0, "该订单不能退款");
		}
		order.put("state", 5);
		order.put("content", p.get("content"));
		order.put("refund_pic", p.getOrDefault("pic", ""));
		order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		order.put("tkprice", order.get("sum"));
		return reply(1, "退款申请已提交");
	}

	/** Withdraws a refund request: the order is paid again. */
	static synchronized Object cancelRefund(Map<String, String> p) {
		Map<String, Object> order = own(p.get("order_id"), p);
		if (order == null || (Integer) order.get("state") != 5) {
			return reply(0, "没有可取消的退款申请");
		}
		order.put("state", 2);
		return reply(1, "退款申请已取消");
	}
}
