/*
 * Turns a JSON reply into a list of orders. When status is 1 and data is present, each entry is
 * copied field by field into a GetOrderListItem. Any other status, or a null data, returns true
 * with no entries added. Because items is never reset, repeated calls accumulate orders.
 */
package com.galnovik.personal.center.model;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderListItems extends BaseJsonItem {
	static String TAG = "GetOrderItems";
	public ArrayList<GetOrderListItem> items = new ArrayList<GetOrderListItem>();
	public GetOrderListItem item;
	public CommonConvert convert;

	@Override
	public boolean CreateFromJson(JSONObject json) {
		try {
			status = json.getInt("status");
			info = json.getString("info");
			if (status != 1) {
				return true;
			}
			if (json.isNull("data")) {
				return true;
			}
			JSONArray jsonArrays = json.getJSONArray("data");
			for (int i = 0; i < jsonArrays.length(); i++) {
				convert = new CommonConvert(jsonArrays.getJSONObject(i));
				item = new GetOrderListItem();
				item.orderId = convert.getString("order_id");
				item.newsId = convert.getString("news_id");
				// title is filled from the agency key and hotLine from the title key.
				item.title = convert.getString("agency");
				item.hotLine = convert.getString("title");
				item.image = convert.getString("image");
				item.price = convert.getString("sum");
				item.shareUrl = convert.getString("share_url");
				// state and isClick go through getInt while every other field is read as a string.
				item.state = convert.getInt("state");
				item.payUrl = convert.getString("pay_url");
				item.add = convert.getString("address");
				item.phone = convert.getString("tphone");
				item.mobile = convert.getString("mphone");
				item.contact = convert.getString("contact");
				item.isClick = convert.getInt("isclick");
				// The second assignment to price wins, so price keeps the price key; the sum key
				// ends up only in sum.
				item.price = convert.getString("price");
				item.sum = convert.getString("sum");
				item.contectPer = convert.getString("name");
				item.fxcontent = convert.getString("fxcontent");
				item.refund_reasons = convert.getString("refund_reasons");
				items.add(item);
			}
			return true;
		} catch (Exception e) {
			// On any exception, status -1 marks the failure, info carries the exception text and
			// false is returned; orders parsed before the bad entry are kept.
			status = -1;
			info = e.toString();
			return false;
		}
	}

}
