/*
 * Parses the order-page reply into one DoOrderItem with its dated prices. CreateFromJson reads
 * status and info first. Only when status is 1 does it read the data object field by field and
 * then walk the price array. Each price entry goes into item.price and its date into dateList, so
 * the two lists keep the same order. Any exception sets status to -1, puts the exception text in
 * info and returns false.
 */
package com.galnovik.travel.book.logic;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoOrderItems extends BaseJsonItem {

	static String TAG = "DoOrderItems";
	/**
	 * Stays null unless status is 1; if parsing fails midway it keeps the fields set before the
	 * failure.
	 */
	public DoOrderItem item;
	public DoOrderItem.DatePrice priceItem;
	public CommonConvert convert;
	public CommonConvert priceConvert;
	/**
	 * Never cleared, so parsing a second reply with the same instance appends to the dates already
	 * held.
	 */
	public ArrayList<String> dateList = new ArrayList<String>();

	@Override
	public boolean CreateFromJson(JSONObject jsonObject) {
		try {
			status = jsonObject.getInt("status");
			info = jsonObject.getString("info");
			if (status == 1) {
				convert = new CommonConvert(jsonObject.getJSONObject("data"));
				item = new DoOrderItem();
				item.licencepic = convert.getString("licencepic");
				item.agency_name = convert.getString("agency_name");
				item.address = convert.getString("address");
				item.tphone = convert.getString("tphone");
				item.mphone = convert.getString("mphone");
				item.contact = convert.getString("contact");
				item.title = convert.getString("title");
				item.coupons = convert.getInt("coupons");
				item.max_coupons = convert.getInt("max_coupons");
				item.clause_price = convert.getInt("clause_price");
				item.insurance_url = convert.getString("insurance_url");
				item.travel_url = convert.getString("travel_url");
				item.publish_id = convert.getInt("publish_id");
				item.xyyx_url = convert.getString("xytx_url");
				item.latitude = convert.getString("latitude");
				item.longitude = convert.getString("longitude");
				item.notice_url = convert.getString("notice_url");
				item.coupons_url = convert.getString("coupons_url");
				item.licence_code = convert.getString("licence_code");
				item.agreelicence_pic = convert.getString("agreelicence_pic");
				// The same price key is read here as a string and below as an array.
				item.nullprice = convert.getString("price");
				item.info_type = convert.getString("info_type");
				JSONArray array = convert.getJSONArray("price");
				// A null array still ends with success, leaving item.price and dateList empty.
				if (array == null)
					return true;

				for (int i = 0; i < array.length(); i++) {
					priceConvert = new CommonConvert(array.getJSONObject(i));
					priceItem = item.new DatePrice();
					priceItem.date = priceConvert.getString("date");
					priceItem.adult_price = priceConvert
							.getString("audlt_price");
					priceItem.child_price = priceConvert.getString("child_price");
					priceItem.remain_num = priceConvert.getString("num");
					item.price.add(priceItem);
					dateList.add(priceItem.date);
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
