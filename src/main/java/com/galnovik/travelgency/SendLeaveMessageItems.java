/*
 * Parses the response to a posted message into status and info, returning true even when either
 * key is missing.
 */
package com.galnovik.travelgency;

import com.galnovik.network.BaseJsonItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLeaveMessageItems extends BaseJsonItem {

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
}
