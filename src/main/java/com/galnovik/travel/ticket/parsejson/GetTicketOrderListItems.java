/*
 * Parses an order-list response into GetTicketOrderListItem objects appended to items, one per
 * element of data. status and info are read with strict JSONObject getters, so a missing key
 * throws. Elements are read only when status is 1 and data is present and not null. Each element
 * is wrapped in CommonConvert. Any exception sets status to -1, puts the exception text in info
 * and returns false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.ticket.model.GetTicketOrderListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTicketOrderListItems extends BaseJsonItem {

	static String TAG = "GetOrderItems";

	/**
	 * Never cleared, so parsing twice with one instance appends both responses' orders.
	 */
	public ArrayList<GetTicketOrderListItem> items = new ArrayList<GetTicketOrderListItem>();
	public GetTicketOrderListItem item;
	public CommonConvert convert;

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
			if (status == 1 && !result.isNull("data")) {
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					convert = new CommonConvert(data.getJSONObject(i));
					item = new GetTicketOrderListItem();
					item.agency = convert.getString("agency");
					item.title = convert.getString("title");
					item.image = convert.getString("image");
					item.sum = convert.getString("sum");
					item.share_url = convert.getString("share_url");
					item.state = convert.getString("state");
					item.order_id = convert.getString("order_id");
					// pay_url is read as an int, unlike the string fields around it.
					item.pay_url=convert.getInt("pay_url");
					item.news_id=convert.getString("news_id");
					item.isclick=convert.getString("isclick");
					items.add(item);
				}
			}
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}

}
