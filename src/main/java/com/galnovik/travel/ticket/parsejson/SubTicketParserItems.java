/*
 * Reads only status and info with strict JSONObject getters. If either is missing or mistyped,
 * status becomes -1, info holds the exception text and the method returns false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.network.BaseJsonItem;

import org.json.JSONObject;

public class SubTicketParserItems extends BaseJsonItem{

	static String TAG = "GetThirdNewsListItems";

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
