/*
 * Turns a JSON reply into a list of bank cards. CreateFromJson sets the inherited status and info
 * first. Only when status is 1 and data is present does it read each data entry into a
 * GetBankCardItem and append it to items.
 */
package com.galnovik.personal.center.model;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBankCardItems extends BaseJsonItem{
	static String TAG = "GetBankCardItems";
	/**
	 * Never cleared, so calling CreateFromJson twice appends to the earlier cards.
	 */
	public   ArrayList<GetBankCardItem> items = new ArrayList<GetBankCardItem>();
	public GetBankCardItem item;
	public CommonConvert convert;
	@Override
	public boolean CreateFromJson(JSONObject json) {
		try {
			status = json.getInt("status");
			info = json.getString("info");
			if (status != 1) {
				return true;
			}
			if(json.isNull("data")){
				return true;
			}
			JSONArray jsonArrays = json.getJSONArray("data");
			for (int i = 0; i < jsonArrays.length(); i++) {
				convert = new CommonConvert(jsonArrays.getJSONObject(i));
				item = new GetBankCardItem();
				item.cardName = convert.getString("cardName");
				item.cardInfo = convert.getString("cardInfo");
				item.cardNumber = convert.getString("cardNumber");
				items.add(item);
			}
			return true;
		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
	}

}
