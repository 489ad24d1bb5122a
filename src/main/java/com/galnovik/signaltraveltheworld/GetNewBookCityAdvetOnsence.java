/*
 * Parses an advertisement reply into a list of NewBookCity_Advert entries, each holding the
 * picture and url_id read from one element of the data array.
 */
package com.galnovik.signaltraveltheworld;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewBookCityAdvetOnsence extends BaseJsonItem {
	static String TAG = "GetNewsColumnItems";
	int i;
	public List<NewBookCity_Advert> getAdvert = new ArrayList<NewBookCity_Advert>();

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
			// Entries are read only when status is 1; any other status still returns true with an
			// empty list, while a missing key sets status to -1, keeps the exception text in info
			// and returns false.
			if (status == 1) {
				JSONArray data = result.getJSONArray("data");
				for (i = 0; i < data.length(); i++) {
					CommonConvert detail = new CommonConvert(
							data.getJSONObject(i));
					NewBookCity_Advert advert = new NewBookCity_Advert();
					advert.setPic(detail.getString("pic"));
					advert.setUrl_id(detail.getString("url_id"));
					getAdvert.add(advert);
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
