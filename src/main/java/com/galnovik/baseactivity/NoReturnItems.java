/*
 * Parses a reply carrying only status and info. A missing or mistyped key sets status -1, stores
 * the exception text in info, and returns false.
 */
package com.galnovik.baseactivity;

import com.galnovik.network.BaseJsonItem;

import org.json.JSONObject;

public class NoReturnItems extends BaseJsonItem {

	static String TAG="NoReturnItems";
	@Override
	public boolean CreateFromJson(JSONObject result) {
		
		try {
			
			status = result.getInt("status");
			info = result.getString("info");
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}

}
