/*
 * Parses a status/info/data JSON reply into listname, one entry per data element's name field;
 * DoSearchKeyScene creates it as its result through CreateFromJson.
 */
package com.galnovik.search;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoGetSearchOnScene extends BaseJsonItem{
	public CommonConvert convert;
	public CommonConvert menuConvert;
	public String name;
	public List<String> listname = new ArrayList<String>();
	public DoGetSearchOnScene() {
		super();
	}

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			this.status = result.getInt("status");
			this.info = result.getString("info");
			if (this.status == 1) {
				if (!result.isNull("data")) {
					JSONArray data = result.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						convert = new CommonConvert(data.getJSONObject(i));
						name = convert.getString("name");
						listname.add(name);
					}
				}
				return true;
			}
			// A status other than 1 still counts as a successful parse and leaves listname empty.
			return true;
		} catch (Exception e) {
			// A parse error, such as a missing status key, reports -1 with the exception text in
			// info and returns false.
			status = -1;
			info = e.toString();
			return false;
		}
	}
}
