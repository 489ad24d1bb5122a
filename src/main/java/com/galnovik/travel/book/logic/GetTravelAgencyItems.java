/*
 * Parses the travel agency list reply. Status and info are read first. Only on status 1 is data
 * read as an array, and each element becomes one GetTravelAgencyItem appended to items. On any
 * exception status becomes -1, info holds the exception text and the method returns false.
 */
package com.galnovik.travel.book.logic;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTravelAgencyItems extends BaseJsonItem {
	
	static String TAG = "GetTravelAgencyItems";
	/**
	 * Never cleared; agencies added before a failing element stay in the list, and a second parse
	 * appends to it.
	 */
	public ArrayList<GetTravelAgencyItem> items = new ArrayList<GetTravelAgencyItem>();
	public CommonConvert convert;
	public GetTravelAgencyItem item;
	

	@Override
	public boolean CreateFromJson(JSONObject jsonObject) { 
		try {
			status= jsonObject.getInt("status");
			info = jsonObject.getString("info");
			if (status == 1)
			{
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length();i++)
				{
					convert = new CommonConvert(array.getJSONObject(i));
					item = new GetTravelAgencyItem();
					item.agency_id = convert.getInt("agency_id");
					item.company = convert.getString("company");
					item.address = convert.getString("address");
					item.tphone = convert.getString("tphone");
					item.mphone = convert.getString("mphone");
					items.add(item);
				}
			}
		}
		catch(Exception e)
		{
			status= -1;
			info = e.toString();
			return false;
		}
		return true;
	}

}
