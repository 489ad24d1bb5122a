/*
 * Fetches url on the shared pool, parses the body as one JSON object and fills a new clazz
 * instance by reflection, recursing into list fields. A parse or fill error makes the result null,
 * which is reported as onFailure with -1. An HTTP failure passes its status, or -2 when no reply
 * came.
 */
package com.galnovik.toolkit.net;

import com.galnovik.network.NetSceneBase;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.toolkit.json.NetJsonFiled;
import com.galnovik.toolkit.net.http.AjaxCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GETs a JSON object in the background and fills a bean of the given class from it (the fields
 * marked NetJsonFiled); the callback runs on the main thread.
 */
public class BtHttp {

	public <T> void getJson(final String url, final Class<T> clazz, final AjaxCallBack<T> callBack) {
		ThreadPoolUtils.execute(new NetSceneBase<T>() {
			{
				// Set in an instance initializer, because the anonymous subclass has no
				// constructor; the base's default constructor delivers callbacks on the main
				// thread.
				targetUrl = url;
			}

			@Override
			protected T doReceive(HttpEntity httpEntity) {
				try {
					return fill(clazz, new JSONObject(EntityUtils.toString(httpEntity, "UTF-8")));
				} catch (Exception e) {
					// A null result tells onSuccess that parsing failed, and failure carries the
					// reason.
					failure = e;
					return null;
				}
			}

			@Override
			protected void onSuccess(T result) {
				if (result == null) {
					callBack.onFailure(failure, -1, failure.toString());
				} else {
					callBack.onSuccess(result);
				}
			}

			@Override
			protected void onFailed(int status) {
				callBack.onFailure(failure, status, failure.toString());
			}
		});
	}

	private static <T> T fill(Class<T> clazz, JSONObject json) throws Exception {
		// clazz needs a public no-argument constructor.
		T bean = clazz.newInstance();
		// Only public fields, inherited ones included, are visited.
		for (Field field : clazz.getFields()) {
			NetJsonFiled mark = field.getAnnotation(NetJsonFiled.class);
			// A missing key or a JSON null keeps the field's default.
			if (mark == null || json.isNull(field.getName())) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(bean, json.getInt(field.getName()));
			} else if (field.getType() == String.class) {
				field.set(bean, json.getString(field.getName()));
			} else {
				JSONArray array = json.getJSONArray(field.getName());
				ArrayList<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(fill(Class.forName(mark.objClassName()), array.getJSONObject(i)));
				}
				field.set(bean, list);
			}
		}
		return bean;
	}
}
