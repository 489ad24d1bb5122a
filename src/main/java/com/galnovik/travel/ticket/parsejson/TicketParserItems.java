/*
 * Parses a list response into TicketListModel entries like TicketParseInfo, with two additions. It
 * reads the top-level ad string into an inherited field. Each element's integer iscoupons and
 * isreturn flags are read too, and TicketListAdapter checks them against 0 and 1 to hide or show
 * its markers. Any exception sets status -1, puts its text in info and returns false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.ticket.model.TicketListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketParserItems extends BaseJsonItem{

	static String TAG = "GetThirdNewsListItems";
	public List<TicketListModel> items = new ArrayList<TicketListModel>();
	public CommonConvert convert;
	public TicketListModel item;

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
	
			status = result.getInt("status");
			info = result.getString("info");
			// ad is read strictly before the status check, so a response without it fails even
			// when status is not 1.
			ad = result.getString("ad");
			if (status == 1) {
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
					item.iscoupons = convert.getInt("iscoupons");
					item.isreturn = convert.getInt("isreturn");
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
