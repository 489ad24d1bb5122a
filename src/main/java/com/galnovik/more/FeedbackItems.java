/*
 * Reads status and info from a feedback reply, returning false when either is missing or of the
 * wrong type.
 */
package com.galnovik.more;

import com.galnovik.network.BaseJsonItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackItems extends BaseJsonItem{

	@Override
	public boolean CreateFromJson(JSONObject result) {
		
		try {
			status = result.getInt("status");
			info= result.getString("info");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
