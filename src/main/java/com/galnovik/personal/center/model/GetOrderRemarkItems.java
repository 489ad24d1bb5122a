/*
 * Turns a JSON reply into a list of reviews. It reads status, info and tag, and only for status 1
 * with data present does it append one GetOrderRemarkItem per data entry. The tag from the reply
 * overwrites the field's default.
 */
package com.galnovik.personal.center.model;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderRemarkItems extends BaseJsonItem {
	static String TAG = "GetOrderRemarkItems";
	public ArrayList<GetOrderRemarkItem> items = new ArrayList<GetOrderRemarkItem>();
	public GetOrderRemarkItem item;
	public CommonConvert convert;
	public int tag = 1;// 1:获取未评价列表,2:已评价列表;
	public String agencyId = "-1";

	@Override
	public boolean CreateFromJson(JSONObject json) {
		try {
			status = json.getInt("status");
			info = json.getString("info");
			// tag is read before the status check, so a reply without a tag key fails with status
			// -1 even when it reports an error.
			tag = json.getInt("tag");
			if (status != 1) {
				return true;
			}
			if (json.isNull("data")) {
				return true;
			}
			JSONArray jsonArrays = json.getJSONArray("data");
			for (int i = 0; i < jsonArrays.length(); i++) {
				convert = new CommonConvert(jsonArrays.getJSONObject(i));
				item = new GetOrderRemarkItem();
				item.remarkName = convert.getString("username");
				item.remarkContent = convert.getString("comment");
				item.remarkTime = convert.getString("com_time");
				// The reply text comes from the repeat key and its time from repeat_time.
				item.replyContent = convert.getString("repeat");
				item.replyTime = convert.getString("repeat_time");
				item.pic = convert.getString("pic");
				items.add(item);
			}
			return true;
		} catch (Exception e) {
			// An exception sets status to -1, stores its text in info and returns false; reviews
			// added before it stay in items.
			status = -1;
			info = e.toString();
			return false;
		}
	}
}
