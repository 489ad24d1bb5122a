/*
 * Checks that HttpGetData.postData sends a form and hands the reply to a GetResponseListener in
 * one of three ways: as an instance of the given bean class, as an error string when the request
 * fails, or as null when the body is not a JSON object. The listener only writes into the shared
 * fields object and error. Each wait polls those fields, so object is set back to its sentinel
 * before any case that waits on it.
 */
package com.galnovik.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galnovik.network.UrlFactory;
import com.galnovik.server.StandIn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpGetDataTest {

	static class Reply {
		int status;
		String info;
	}

	/**
	 * The sentinel "none" means that no reply has come yet. The waits compare it by reference, so
	 * any assignment, null included, ends them.
	 */
	Object object = "none";
	String error;

	HttpGetData.GetResponseListener listener = new HttpGetData.GetResponseListener() {
		public void getObject(Object obj) {
			object = obj;
		}

		public void getError(String e) {
			error = e;
		}

		public <T extends Response> void getArrayList(ArrayList<T> list) {
		}
	};

	@Test
	public void postsTheFormAndHandsBackTheReplyAsTheBeanOrTheError() {
		StandIn.start();
		HttpGetData http = HttpGetData.getInstance(RuntimeEnvironment.getApplication());
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", "nobody" + System.nanoTime());
		form.put("pwd", "x");
		Request<JSONObject> first = http.postData(UrlFactory.GetHost() + "/api.php/Data/DoLogin", form, listener, Reply.class);
		// Passing first as the last argument asks postData to replace that pending request, and
		// the next assertion expects it to have been cancelled.
		http.postData(UrlFactory.GetHost() + "/api.php/Data/DoLogin", form, listener, Reply.class, first);
		assertTrue(first.isCanceled());
		StandIn.idleUntil(() -> object != "none");
		assertEquals("用户名或密码错误", ((Reply) object).info);

		// The test expects this address to fail, so the wait ends only when getError has stored a
		// message.
		http.postData("http://127.0.0.1:1/api.php/Data/DoLogin", form, listener, Reply.class);
		StandIn.idleUntil(() -> error != null);

		object = "none";
		// The test expects an image path to give a body that is not a JSON object, and such a body
		// reaches the listener as null; JSONObjectToObject likewise gives null for a JSON array.
		http.postData(UrlFactory.GetHost() + "/img/x.png", form, listener, Reply.class);
		StandIn.idleUntil(() -> object != "none");
		assertNull(object);
		assertNull(HttpGetData.JSONObjectToObject("[1]", Reply.class));
	}
}
