/*
 * Parses the submit-order reply, reading only status and info. On any exception status becomes -1,
 * info holds the exception text and false is returned; otherwise it returns true whatever the
 * status.
 */
package com.galnovik.travel.book.logic;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import org.json.JSONObject;

public class SubOrderItems extends BaseJsonItem {
	static String TAG = "SubOrderItems";
	public CommonConvert convert;

	@Override
	public boolean CreateFromJson(JSONObject jsonObject) {
		try {
			status = jsonObject.getInt("status");
			info = jsonObject.getString("info");
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}
}
