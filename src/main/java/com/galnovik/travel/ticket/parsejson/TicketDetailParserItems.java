/*
 * Parses a response with top-level header fields and a list of TicketDetailModel entries appended
 * to items. The header values (picture, title, address, distance, url, visa and coordinates) are
 * read with strict getters before status is checked. A response missing any of them therefore
 * fails with status -1 whatever its status. Entries are read only when status is 1.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.ticket.model.TicketDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDetailParserItems extends BaseJsonItem{

	static String TAG = "GetThirdNewsListItems";
	public String pic;
	public String title;
	public String address;
	public String distance;
	public String url;
	public String visa;
	private TicketDetailModel item;
	public List<TicketDetailModel> items = new ArrayList<TicketDetailModel>();
	public CommonConvert convert;
	public String longitude;
	public String latitude;

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			
			status = result.getInt("status");
			info = result.getString("info");
			pic = result.getString("pic");
			title=result.getString("title");
			address=result.getString("address");
			distance=result.getString("distance");
			url=result.getString("url");
			visa=result.getString("visa");
			longitude=result.getString("longitude");
			latitude=result.getString("latitude");
			
			if (status == 1) {
				// When status is 1, a missing or null data value throws and the parse returns
				// false.
				JSONArray data = result.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					convert = new CommonConvert(data.getJSONObject(i));
					item = new TicketDetailModel();
					item.id = convert.getString("id");
					item.title = convert.getString("title");
					item.des = convert.getString("des");
					item.price = convert.getString("price");
					// Both flags arrive as ints and are kept as decimal strings, e.g. 1 becomes
					// "1". TicketInfoAdapter compares these strings against "0" and "1".
					item.iscoupons = String.valueOf(convert.getInt("iscoupons"));
					item.isreturn = String.valueOf(convert.getInt("isreturn"));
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
