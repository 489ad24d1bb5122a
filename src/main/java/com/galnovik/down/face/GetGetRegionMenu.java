/*
 * Parses an issue's lines, the reply that DownFaceView's top-level request reads, into
 * RegionMenuModle items holding id, title and picture URL.
 */
package com.galnovik.down.face;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGetRegionMenu extends BaseJsonItem{
	static String TAG = "GetBookListItems";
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
					// The "id" key becomes the line id that DownFaceView trims and sends with each
					// sub-request.
					item.setMaglineid(convert.getString("id"));// id
					item.setMaglinetitle(convert.getString("title"));// 标题
					item.setMaglinepic(convert.getString("url"));// 图片地址
					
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
