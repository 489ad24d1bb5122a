/*
 * Turns a reply's "data" array into RegionMenuModle items that hold only a picture URL and a
 * title, parsed only when status is 1.
 */
package com.galnovik.down.face;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGetFristMenuPic extends BaseJsonItem{
	static String TAG = "GetShowBookItems";
	public ArrayList<RegionMenuModle> category = new ArrayList<RegionMenuModle>();
	int i;

	@Override
	public boolean CreateFromJson(JSONObject jsonObject) {
		try {
			status= jsonObject.getInt("status");
			info = jsonObject.getString("info");
			if(status ==1 )
			{
				JSONArray jsonarray = jsonObject.getJSONArray("data");
				for (i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					CommonConvert convert = new CommonConvert(obj); 
					
					RegionMenuModle item = new RegionMenuModle();
					// "pic" fills contenturl and "title" fills contenttitle; no line fields are
					// set.
					item.setContenturl(convert.getString("pic"));
					item.setContenttitle(convert.getString("title"));

					category.add(item);
				}
			}			
			return true;
		} catch (Exception ex)
		{
			// On any exception, status becomes -1, info holds the exception text, and false is
			// returned.
			status = -1;
			info = ex.toString();
		}
		return false;
	}

	
	
}
