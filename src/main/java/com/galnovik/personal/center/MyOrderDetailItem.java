/*
 * Parses the order detail response into public string fields that the detail screen reads
 * directly. status and info are read first. The order fields and the traveller list are filled
 * only when status is 1.
 */
package com.galnovik.personal.center;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.toolkit.json.CommonConvert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderDetailItem extends BaseJsonItem {
	static String TAG = "MyOrderDetailItem";
	public String id;
	public String title;
	public String date;
	public String createTime;
	public String clauseCode;
	public String totalNum;
	public String mainContact;
	public String mainPhone;
	public String insurancePrice;

	public String adultNum;
	public String adultPrice;
	public String childNum;
	public String childPrice;

	public String couponCost;
	public String totalCost;
	public String code;

	public ArrayList<String[]> travellersInfo;

	/**
	 * Returns true even when status is not 1, so callers must check status. Any exception, such as
	 * a missing status or info key or a traveller entry that is not an array, sets status to -1,
	 * stores the exception text in info and returns false.
	 */
	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
			if (status == 1) {
				CommonConvert convert = new CommonConvert(result);
				this.id = convert.getString("id");
				this.title = convert.getString("title");
				this.date = convert.getString("date");
				this.createTime = convert.getString("createtime");
				this.clauseCode = convert.getString("clause_code");
				this.totalNum = convert.getString("num");
				this.mainContact = convert.getString("contact_name");
				this.mainPhone = convert.getString("contact_phone");
				this.insurancePrice = convert.getString("clause");

				this.adultNum = convert.getString("audlt_num");
				this.adultPrice = convert.getString("audlt_price");
				this.childNum = convert.getString("child_num");
				this.childPrice = convert.getString("child_price");

				this.couponCost = convert.getString("coupons");
				this.totalCost = convert.getString("sum");
				this.code = convert.getString("code");
				// A missing or null traveler_info leaves travellersInfo null, and the screen then
				// adds no traveller tables.
				if (!result.isNull("traveler_info")) {
					JSONArray travellers = result.getJSONArray("traveler_info");
					JSONArray tmpArray = null;
					String[] item = null;
					int length = travellers.length();
					for (int i = 0; i < length; i++) {
						tmpArray = travellers.getJSONArray(i);
						// The list is created lazily, so an empty array also leaves it null.
						if (travellersInfo == null) {
							travellersInfo = new ArrayList<String[]>();
						}
						// name, ID card number, phone
						item = new String[]{tmpArray.optString(0), tmpArray.optString(1), tmpArray.optString(2)};
						travellersInfo.add(item);
					}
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
