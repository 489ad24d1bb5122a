/*
 * Parses a search reply the same way as a list reply: status and info first, then, for status 1,
 * one BookCityModel per data element appended to category.
 */
package com.galnovik.bookcitypage;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGetSearchBookItems extends BaseJsonItem
{
	static String TAG = "GetBookListItems";
	public ArrayList<BookCityModel> category;
	int i;

	public GetGetSearchBookItems()
	{
		category = new ArrayList<BookCityModel>();
	}

	@Override
	public boolean CreateFromJson(JSONObject json)
	{
		try
		{
			status = json.getInt("status");
			info = json.getString("info");
			if (status == 1)
			{
				JSONArray jsonarray = json.getJSONArray("data");
				// Items are appended, so a second CreateFromJson on the same object adds to the
				// results of the first.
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

			return true;
		} catch (Exception e)
		{
			// On any exception, status becomes -1 and info holds the exception text, and the
			// method returns false.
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
