package com.galnovik.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form POSTs on volley whose JSON reply is turned into a bean of the given class with gson. The
 * listener gets the bean (null when the reply was not JSON of that shape) or the error's message,
 * on the main thread.
 */
public class HttpGetData {

	/**
	 * Callbacks of one request. postData calls only getObject or getError, never getArrayList.
	 */
	public interface GetResponseListener {
		void getObject(Object obj);

		void getError(String error);

		<T extends Response> void getArrayList(ArrayList<T> list);
	}

	private static HttpGetData instance;
	private RequestQueue queue;

	private HttpGetData(Context context) {
		// The application context keeps this process-wide queue from holding an activity alive.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized HttpGetData getInstance(Context context) {
		if (instance == null) {
			instance = new HttpGetData(context);
		}
		return instance;
	}

	public Request<JSONObject> postData(String url, HashMap<String, String> params, GetResponseListener listener, Class<?> clazz) {
		return postData(url, params, listener, clazz, null);
	}

	/** As postData; cancelRequest, the previous request of the caller, is cancelled first. */
	public Request<JSONObject> postData(String url, final HashMap<String, String> params, final GetResponseListener listener,
			final Class<?> clazz, Request<JSONObject> cancelRequest) {
		// A cancelled request delivers nothing, so a screen that posts again gets only the newest
		// reply.
		if (cancelRequest != null) {
			cancelRequest.cancel();
		}
		Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, url, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				listener.getError(error.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				JSONObject json = null;
				try {
					// A body that is not a JSON object leaves json null. That still counts as
					// success and reaches getObject as null, not getError.
					json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
				} catch (Exception e) {
				}
				return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(JSONObject json) {
				// A gson failure also gives null, so a listener must check for null before reading
				// the bean.
				listener.getObject(json == null ? null : JSONObjectToObject(json.toString(), clazz));
			}
		};
		// Replies are never cached, so every call goes to the server.
		request.setShouldCache(false);
		queue.add(request);
		return request;
	}

	public static Object JSONObjectToObject(String json, Class<?> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
