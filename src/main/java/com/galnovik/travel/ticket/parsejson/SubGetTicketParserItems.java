/*
 * Reads status, info and the integer order_id into the inherited orderid field. If any key is
 * missing or mistyped, status becomes -1, info holds the exception text and the method returns
 * false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.network.BaseJsonItem;

import org.json.JSONObject;

public  class SubGetTicketParserItems extends BaseJsonItem {
	
	static String TAG = "GetThirdNewsListItems";

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			
			status = result.getInt("status");
			info = result.getString("info");
			orderid = result.getInt("order_id");

		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}

}
