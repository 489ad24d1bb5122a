/*
 * Parses a list response into TicketListModel entries appended to items, one per element of data,
 * when status is 1. Each element supplies id, title, description, cost, price and thumbnail
 * through CommonConvert. The coupon and return flags are not set here. Any exception sets status
 * -1, puts its text in info and returns false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.ticket.model.TicketListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketParseInfo extends BaseJsonItem{

	static String TAG = "GetThirdNewsListItems";
	public List<TicketListModel> items = new ArrayList<TicketListModel>();
	public CommonConvert convert;
	public TicketListModel item;

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
	
			status = result.getInt("status");
			info = result.getString("info");
			

			if (status == 1) {
				// With status 1 a missing or null data value throws, so the whole parse returns
				// false.
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					convert = new CommonConvert(data.getJSONObject(i));
					item=new TicketListModel();
					item.id = convert.getInt("id");
					item.title = convert.getString("title");
					item.des = convert.getString("des");
					item.cost = convert.getString("cost");
					item.price = convert.getString("price");
					item.thumb = convert.getString("thumb");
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
