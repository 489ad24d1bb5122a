package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts of the stand-in: SMS codes sent, users registered, log-in tokens issued, all in
 * memory. Field names are those of the app's parsers (login_register/*Items, more/*Items).
 */
class Accounts {

	/** Users by name; each user is the map of its registration fields plus userid and regtime. */
	static final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	/** User id by token. */
	static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** Last SMS code by mobile number. */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final String[] FIELDS = { "username", "pwd", "mphone", "tphone", "qq", "contact", "address",
			"company", "referees", "type" };

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("Data/CheckUsername", p -> users.containsKey(p.getOrDefault("username", ""))
				? reply(0, "用户名已存在") : reply(1, "用户名可以使用"));
		routes.put("Data/SendMessage", Accounts::sendMessage);
		routes.put("Data/DoRegister", Accounts::register);
		routes.put("Data/DoLogin", Accounts::login);
		routes.put("Data/GetUserInfo", Accounts::userInfo);
		routes.put("Data/DoUpdatePassword", Accounts::updatePassword);
	}

	static Object sendMessage(Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return reply(0, "手机号码格式不正确");
		}
		codes.put(mobile, String.valueOf(100000 + new Random().nextInt(900000)));
		return reply(1, "验证码已发送");
	}

	static synchronized Object register(Map<String, String> p) {
		String name = p.getOrDefault("username", "");
		if (name.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
			return reply(0, "用户名和密码不能为空");
		}
		if (users.containsKey(name)) {
			return reply(0, "用户名已存在");
		}
		if ("1".equals(p.get("type")) && !p.getOrDefault("code", "").equals(codes.get(p.get("mphone")))) {
			return reply(0, "验证码错误");
		}
		Map<String, String> user = new ConcurrentHashMap<String, String>();
		for (String f : FIELDS) {
			user.put(f, p.getOrDefault(f, ""));
		}
		user.put("licencepic", p.getOrDefault("pic", ""));
		user.put("userid", String.valueOf(1000 + users.size() + 1));
		user.put("regtime", String.valueOf(System.currentTimeMillis() / 1000));
		users.put(name, user);
		Map<String, Object> r = reply(1, "注册成功");
		r.put("userid", user.get("userid"));
		r.put("username", name);
		return r;
	}

	static Object login(Map<String, String> p) {
		Map<String, String> user = users.get(p.getOrDefault("username", ""));
		if (user == null || !user.get("pwd").equals(p.get("pwd"))) {
			return reply(0, "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.get("userid"));
		Map<String, Object> r = reply(1, "登录成功");
		for (String f : new String[] { "username", "userid", "address", "mphone", "tphone", "contact", "licencepic", "type" }) {
			r.put(f, user.get(f));
		}
		r.put("tockus", token);
		return r;
	}

	static Object userInfo(Map<String, String> p) {
		Map<String, String> user = byId(p.get("userid"));
		if (user == null) {
			return reply(0, "用户不存在");
		}
		Map<String, Object> r = reply(1, "");
		for (String f : new String[] { "userid", "username", "mphone", "company", "address", "tphone", "qq", "regtime", "contact" }) {
			r.put(f, user.get(f));
		}
		return r;
	}

	static Object updatePassword(Map<String, String> p) {
		Map<String, String> user = byId(p.get("userid"));
		if (user == null || !user.get("userid").equals(tokens.get(p.getOrDefault("tockus", "")))) {
			return reply(0, "登录已失效，请重新登录");
		}
		if (!user.get("pwd").equals(p.get("oldpwd"))) {
			return reply(0, "原密码错误");
		}
		if (p.getOrDefault("pwd", "").isEmpty()) {
			return reply(0, "新密码不能为空");
		}
		user.put("pwd", p.get("pwd"));
		return reply(1, "密码修改成功");
	}

	static Map<String, String> byId(String userid) {
		for (Map<String, String> user : users.values()) {
			if (user.get("userid").equals(userid)) {
				return user;
			}
		}
		return null;
	}
}
