/*
 * Turns a JSON reply into coupon records. It reads status and info first. A status other than 1 or
 * a null data returns true with items left as they were; otherwise each data entry becomes one
 * GetCouponItem appended to items.
 */
package com.galnovik.personal.center.model;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCouponItems extends BaseJsonItem{
	static String TAG = "GetCouponItems";
	public   ArrayList<GetCouponItem> items = new ArrayList<GetCouponItem>();
	public GetCouponItem item;
	public CommonConvert convert,priceConvert;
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
				item = new GetCouponItem();
				// Keys map in order: date, income, outcome, remark and money fill userDate,
				// giftCoupon, useCoupon, detailsNote and remainSum.
				item.userDate = convert.getString("date");
				item.giftCoupon = convert.getString("income");
				item.useCoupon = convert.getString("outcome");
				item.detailsNote = convert.getString("remark");
				item.remainSum = convert.getString("money");
				items.add(item);
			}
			return true;
		} catch (Exception e) {
			// A missing key or a malformed entry ends parsing: status -1, info holds the exception
			// text and false is returned, while entries already added remain in items.
			status = -1;
			info = e.toString();
			return false;
		}
	}

}
