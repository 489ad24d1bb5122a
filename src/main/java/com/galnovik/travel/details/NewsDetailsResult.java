/*
 * Parses a JSON response with status, info and data fields into a list of news detail models.
 * CreateFromJson always copies status and info first. It reads data only when status is 1, and
 * through CommonConvert it fills one GetNewsDetailsModel per key in that object.
 */
package com.galnovik.travel.details;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsDetailsResult extends BaseJsonItem {

	static String TAG = "GetNewsListItems";
	public List<GetNewsDetailsModel> getNewsDetailsItem = new ArrayList<GetNewsDetailsModel>();
	public GetNewsDetailsModel item;
	private CommonConvert convert;

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
			// Any status other than 1 still returns true, leaving the list empty.
			if (status == 1) {
				JSONObject jsonObject = result.getJSONObject("data");
				convert = new CommonConvert(jsonObject);
				int lenght = jsonObject.length();
				// Each pass reads the same keys from the same data object, so an object with 9
				// keys adds 9 models. item ends up holding the last one.
				for (int i = 0; i < lenght; i++) {
					item = new GetNewsDetailsModel();
					item.id = convert.getString("id");
					item.time = convert.getString("time");
					item.title = convert.getString("title");
					item.content = convert.getString("content");
					item.url = convert.getString("url");
					item.border = convert.getString("border");
					item.price = convert.getString("price");
					item.visa = convert.getString("visa");
					item.order_tag = convert.getString("order_tag");
					getNewsDetailsItem.add(item);
				}
			}
			return true;
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
	}
}
