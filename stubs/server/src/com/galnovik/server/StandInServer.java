package com.galnovik.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back-end (which cannot be had): one HTTP server on 127.0.0.1:8780, the
 * address of the setting api_host. It takes the three URL forms of UrlFactory:
 * /api.php/{module}/{action}/{key}/{value}/... (route "module/action"),
 * /magcms/admin.php/{module}/{action}/... (route "magcms/module/action") and
 * /Api/027Api.aspx?key=value&... (route "027Api", or "Data/{value}" when a key Data is given),
 * with parameters also from the query, a form body or a multipart body (whose file parts are kept
 * and served back under /upload/). Replies are JSON; "{host}" in them becomes the server's address.
 * /img/... serves a placeholder picture. State lives in memory; catalogue data in stubs/server/data.
 */
public class StandInServer {

	public static final int PORT = 8780;

	/** An endpoint: the reply to the request's parameters. */
	public interface Endpoint {
		Object answer(Map<String, String> p);
	}

	static final Map<String, Endpoint> routes = new TreeMap<String, Endpoint>(String.CASE_INSENSITIVE_ORDER);
	static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** Routes whose next request fails, as a request to the back-end can; StandIn.failNext sets them. */
	static final Set<String> failNext = ConcurrentHashMap.newKeySet();
	private static boolean started;

	/** Starts the server once per JVM; when the port is taken, the server is already running. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		Accounts.addTo(routes);
		Personal.addTo(routes);
		Catalogue.addTo(routes);
		Orders.addTo(routes);
		Hotels.addTo(routes);
		Magazines.addTo(routes);
		News.addTo(routes);
		Tours.addTo(routes);
		Tickets.addTo(routes);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (BindException e) {
			// Started already by another class loader of this JVM (Robolectric sandbox).
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The status and info every reply carries. */
	static Map<String, Object> reply(int status, String info) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("info", info);
		return m;
	}

	static String data(String file) {
		try {
			return new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/data/placeholder.png")));
				return;
			}
			if (path.startsWith("/upload/") && uploads.containsKey(path)) {
				send(ex, 200, "image/jpeg", uploads.get(path));
				return;
			}
			Map<String, String> p = new LinkedHashMap<String, String>();
			String[] seg = path.substring(1).split("/", -1);
			String route = null;
			if (seg.length >= 3 && seg[0].equals("api.php")) {
				route = seg[1] + "/" + seg[2];
				pairs(seg, 3, p);
			} else if (seg.length >= 4 && seg[0].equals("magcms")) {
				route = "magcms/" + seg[2] + "/" + seg[3];
				pairs(seg, 4, p);
			} else if (path.equalsIgnoreCase("/Api/027Api.aspx")) {
				route = "027Api";
			}
			query(ex.getRequestURI().getRawQuery(), p);
			body(ex, p);
			if ("027Api".equals(route) && p.containsKey("Data")) {
				route = "Data/" + p.get("Data");
			}
			Endpoint endpoint = route == null ? null : routes.get(route);
			if (endpoint != null && failNext.remove(route)) {
				send(ex, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (endpoint == null) {
				send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			Object answer = endpoint.answer(p);
			// An endpoint that answers with text answers with a web page.
			if (answer instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String json = new Gson().toJson(answer).replace("{host}", host);
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void pairs(String[] seg, int from, Map<String, String> p) {
		for (int i = from; i < seg.length; i += 2) {
			if (seg[i].length() > 0) {
				p.put(decode(seg[i]), i + 1 < seg.length ? decode(seg[i + 1]) : "");
			}
		}
	}

	private static void query(String query, Map<String, String> p) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	/** Form fields of a urlencoded or multipart body; file parts are kept under /upload/. */
	private static void body(HttpExchange ex, Map<String, String> p) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			return;
		}
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			query(body, p);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.split(boundary)) {
				int end = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (end < 0 || name < 0 || name > end) {
					continue;
				}
				String key = part.substring(name + 6, part.indexOf('"', name + 6));
				String value = part.substring(end + 4, part.length() - 2);
				if (part.substring(0, end).contains("filename=")) {
					String url = "/upload/" + (uploads.size() + 1) + ".jpg";
					uploads.put(url, value.getBytes(StandardCharsets.ISO_8859_1));
					p.put(key, "{host}" + url);
				} else {
					p.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
