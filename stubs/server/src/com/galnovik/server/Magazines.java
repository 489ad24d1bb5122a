package com.galnovik.server;

import static com.galnovik.server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The magazine of the stand-in: issues with their lines and pages read from
 * stubs/server/data/magazines.json, and the guestbook, which starts with that file's comments and
 * keeps the new ones in memory. Covers, line pictures and pages are served as placeholders under
 * /img/mag/{periodid}[/{lineid}[/{pageid}]].jpg.
 */
class Magazines {

	static final int PAGE = 6;
	static final int COMMENTS_PAGE = 10;
	static final JsonObject file = new Gson().fromJson(StandInServer.data("magazines.json"), JsonObject.class);
	static final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

	static void addTo(Map<String, StandInServer.Endpoint> routes) {
		routes.put("027Api", Magazines::magazineApi);
		routes.put("magcms/Data/GetBook", Magazines::book);
		routes.put("Data/GetCatalogs", p -> catalogs());
		routes.put("Data/GetComments", Magazines::comments);
		routes.put("Data/GuestComment", Magazines::guestComment);
		for (JsonElement c : file.getAsJsonArray("comments")) {
			comments.add(new Gson().fromJson(c, LinkedHashMap.class));
		}
	}

	/** The magazine API tells its calls apart by their keys: search, a line's pages, an issue's lines, or a page of issues. */
	static Object magazineApi(Map<String, String> p) {
		if (p.containsKey("search")) {
			return search(p.get("search"));
		}
		if (p.containsKey("periodid")) {
			JsonObject issue = issue(p.get("periodid"));
			if (issue == null) {
				return reply(0, "没有该期杂志");
			}
			return p.containsKey("lineid") ? pages(issue, p.get("lineid")) : lines(issue, false);
		}
		return issues(p.getOrDefault("id", "1"), Integer.parseInt(p.getOrDefault("pageindex", "0")));
	}

	/** A page of PAGE issues, newest first, from page 0; id 1 is every type, 2 and 3 one type each. */
	static Object issues(String id, int pageindex) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : file.getAsJsonArray("issues")) {
			JsonObject issue = e.getAsJsonObject();
			if (id.equals("1") || id.equals(issue.get("type").getAsString())) {
				all.add(issue);
			}
		}
		all.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
		JsonArray data = new JsonArray();
		for (int i = pageindex * PAGE; i >= 0 && i < all.size() && i < (pageindex + 1) * PAGE; i++) {
			data.add(cover(all.get(i)));
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** Every issue whose title holds the text, whatever its type. */
	static Object search(String text) {
		JsonArray data = new JsonArray();
		for (JsonElement e : file.getAsJsonArray("issues")) {
			if (e.getAsJsonObject().get("title").getAsString().contains(text)) {
				data.add(cover(e.getAsJsonObject()));
			}
		}
		if (data.size() == 0) {
			return reply(0, "没有搜到该期刊");
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	static JsonObject cover(JsonObject issue) {
		JsonObject c = new JsonObject();
		for (String key : new String[] { "periodid", "title", "time", "type" }) {
			c.add(key, issue.get(key));
		}
		c.addProperty("pic", "{host}/img/mag/" + issue.get("periodid").getAsString() + ".jpg");
		return c;
	}

	static JsonObject issue(String periodid) {
		for (JsonElement e : file.getAsJsonArray("issues")) {
			if (e.getAsJsonObject().get("periodid").getAsString().equals(periodid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An issue's lines (id, title, picture), each with its pages under "book" when asked. */
	static Object lines(JsonObject issue, boolean withPages) {
		JsonArray data = new JsonArray();
		for (JsonElement e : issue.getAsJsonArray("lines")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject l = new JsonObject();
			l.add("id", line.get("id"));
			l.add("title", line.get("title"));
			l.addProperty("url", "{host}/img/mag/" + issue.get("periodid").getAsString() + "/" + line.get("id").getAsString() + ".jpg");
			if (withPages) {
				l.add("book", pageList(issue, line));
			}
			data.add(l);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	static Object pages(JsonObject issue, String lineid) {
		for (JsonElement e : issue.getAsJsonArray("lines")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(lineid)) {
				Map<String, Object> r = reply(1, "");
				r.put("data", pageList(issue, e.getAsJsonObject()));
				return r;
			}
		}
		return reply(0, "没有该线路");
	}

	/** A line's pages: title, pageid, picture, lineid and the contacts ("name;number,...") as mPhone. */
	static JsonArray pageList(JsonObject issue, JsonObject line) {
		JsonArray pages = new JsonArray();
		for (JsonElement e : line.getAsJsonArray("pages")) {
			JsonObject page = e.getAsJsonObject().deepCopy();
			page.addProperty("lineid", line.get("id").getAsString());
			page.addProperty("url", "{host}/img/mag/" + issue.get("periodid").getAsString() + "/" + line.get("id").getAsString()
					+ "/" + page.get("pageid").getAsString() + ".jpg");
			pages.add(page);
		}
		return pages;
	}

	/** One issue whole: its lines with their pages. */
	static Object book(Map<String, String> p) {
		JsonObject issue = issue(p.getOrDefault("periodid", ""));
		return issue == null ? reply(0, "没有该期杂志") : lines(issue, true);
	}

	/** The catalogue pictures: each issue's cover and title. */
	static Object catalogs() {
		JsonArray data = new JsonArray();
		for (JsonElement e : file.getAsJsonArray("issues")) {
			JsonObject c = new JsonObject();
			c.addProperty("pic", cover(e.getAsJsonObject()).get("pic").getAsString());
			c.add("title", e.getAsJsonObject().get("title"));
			data.add(c);
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** A page of COMMENTS_PAGE guestbook comments, newest first, from page 1. */
	static synchronized Object comments(Map<String, String> p) {
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageindex", "1")));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * COMMENTS_PAGE; i < comments.size() && i < page * COMMENTS_PAGE; i++) {
			data.add(comments.get(i));
		}
		Map<String, Object> r = reply(1, "");
		r.put("data", data);
		return r;
	}

	/** Stores a user's comment (time in seconds), not yet replied to. */
	static synchronized Object guestComment(Map<String, String> p) {
		Map<String, String> user = Accounts.byId(p.getOrDefault("userid", ""));
		String message = p.getOrDefault("message", "").trim();
		if (user == null) {
			return reply(0, "请先登录");
		}
		if (message.isEmpty()) {
			return reply(0, "留言不能为空");
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("username", user.get("username"));
		c.put("comment", message);
		c.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		c.put("reply", "");
		c.put("replytime", "");
		comments.add(0, c);
		return reply(1, "留言成功");
	}
}
