/*
 * Parses a paged search reply into SearchInfo records that OtherSearchActivity reads from
 * al_searchonsecne after a DoSearchOnScene_Nomal request succeeds. Each element of the data array
 * yields one record with id, price, thumb, title and info_type copied as strings.
 */
package com.galnovik.search;

import android.util.Log;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoSearchOnScene extends BaseJsonItem {

	public DoSearchOnScene() {
		super();
	}
	SearchInfo searchinfo;
	public CommonConvert convert;
	public CommonConvert menuConvert;
	ArrayList<SearchInfo> al_searchonsecne = new ArrayList<SearchInfo>();
	int tag;
	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			this.status = result.getInt("status");
			this.info = result.getString("info");
			if (this.status == 1) {
				if (!result.isNull("data")) {
					JSONArray data = result.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						// convert and searchinfo are rebuilt for each element, so every list entry
						// is a distinct object; after the loop they hold the last element.
						convert = new CommonConvert(data.getJSONObject(i));
						searchinfo = new SearchInfo();
						searchinfo.setId(convert.getString("id"));
						searchinfo.setPrice(convert.getString("price"));
						searchinfo.setThumb(convert.getString("thumb"));
						searchinfo.setTitle(convert.getString("title"));
						searchinfo.setInfo_type(convert.getString("info_type"));//1:直接访问dataonscene接口的新闻   2.跳机票详情   3.跳酒店详情    id= 票id或酒店id
						al_searchonsecne.add(searchinfo);
						Log.e("al_searchonsece", "al_searchonsece-====-=-=-==" + al_searchonsecne.size());
					}
				}
				return true;
			}
			// A status other than 1 parses successfully with an empty list; an exception sets
			// status to -1, puts its text in info and returns false.
			return true;
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
	}
}
