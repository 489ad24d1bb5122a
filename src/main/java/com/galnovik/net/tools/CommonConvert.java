package com.galnovik.net.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the fields of one JSON object; a missing field reads as "", 0 or null.
 */
public class CommonConvert {

	JSONObject json;

	public CommonConvert(JSONObject json) {
		this.json = json;
	}

	public String getString(String key) {
		// isNull also catches an explicit JSON null, which optString would return as the text
		// "null".
		if (json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public int getInt(String key) {
		return json.optInt(key);
	}

	public JSONArray getJSONArray(String key) {
		return json.optJSONArray(key);
	}
}
