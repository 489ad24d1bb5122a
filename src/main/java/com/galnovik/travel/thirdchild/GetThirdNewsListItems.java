/*
 * Parses a news list response into GetNewsListItem objects. CreateFromJson fills the inherited
 * status, info and ad fields, and only when status is 1 walks the data array, appending one item
 * per entry.
 */
package com.galnovik.travel.thirdchild;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.hot.GetNewsListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetThirdNewsListItems extends BaseJsonItem{

	static String TAG = "GetThirdNewsListItems";
	/**
	 * Appended to and never cleared, so parsing twice into one instance accumulates entries.
	 */
	public List<GetNewsListItem> items;//实体类多个
	public CommonConvert convert;
	/**
	 * After parsing, convert and item hold only the last entry.
	 */
	public GetNewsListItem item;//实体类单个
	
	public GetThirdNewsListItems(){
		items = new ArrayList<GetNewsListItem>();
	}
	
	@Override
	public boolean CreateFromJson(JSONObject jsonObject){
		boolean flag = true; //发送否异常
		try {
			status = jsonObject.getInt("status");
			info = jsonObject.getString("info");
			ad = jsonObject.getString("ad");
			if(status == 1){
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for(int i=0;i<dataArray.length();i++){
					convert = new CommonConvert(dataArray.getJSONObject(i));//data对象
					item = new GetNewsListItem();
					item.id = convert.getString("id");
					item.title = convert.getString("title");
					item.description = convert.getString("description");
					item.hot = convert.getString("hot");
					item.time = convert.getString("time");
					item.thumb = convert.getString("thumb");
					// colname and image have no keys of their own; they copy title and thumb.
					item.colname = item.title;
					item.image = item.thumb;
					item.price = convert.getString("price");
					item.tour = convert.getString("tour");
					item.number = convert.getString("number");
					item.name = convert.getString("name");
					item.phone = convert.getString("phone");
					item.mobile = convert.getString("mobile");
					item.address = convert.getString("address");
					item.thprice = convert.getString("thprice");
					
					items.add(item);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing status, info or ad key, sets status to -1 and info to
			// the exception text and returns false; items appended before the failure stay in the
			// list.
			status = -1;
			info = e.toString();
			flag = false;
		}
		return flag;
	}
}
