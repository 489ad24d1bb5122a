/*
 * Parses a book list reply by reading status and info first. For status 1 it turns each element of
 * the data array into a BookCityModel and appends it to category.
 */
package com.galnovik.bookcitypage;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBookListItems extends BaseJsonItem
{
	static String TAG = "GetBookListItems";
	public ArrayList<BookCityModel> category;
	int i;

	public GetBookListItems()
	{
		category = new ArrayList<BookCityModel>();
	}

	@Override
	public boolean CreateFromJson(JSONObject json)
	{
		// Any failure, such as a missing key or data that is not an array, sets status to -1 and
		// info to the error text, and the method returns false. Models already added stay in
		// category.
		try
		{
			status = json.getInt("status");
			info = json.getString("info");
			if (status == 1)
			{
				JSONArray jsonarray = json.getJSONArray("data");
				for (i = 0; i < jsonarray.length(); i++)
				{
					CommonConvert cc = new CommonConvert(jsonarray.getJSONObject(i));

					BookCityModel item = new BookCityModel();
					item.periodid = cc.getString("periodid");
					
					item.title = cc.getString("title");
					item.pic = cc.getString("pic");
					item.time = cc.getString("time");
					item.Type = cc.getString("type");
					
					
					category.add(item);
				}
			}

			// Returns true even when status is not 1; category is then left as it was.
			return true;
		} catch (Exception e)
		{
			status = -1;
			info = e.toString();
			try
			{
				return false;
			} catch (Exception e1)
			{
				e = e1;
			}
		}
		return false;
	}
}
