/*
 * Parses one line's page list, the reply that DownFaceView's sub-requests read, into
 * RegionMenuModle items with title, page id, picture URL, line id and mPhone.
 */
package com.galnovik.down.face;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGetRegionListMenu extends BaseJsonItem{
	static String TAG = "GetBookListItems";
	public ArrayList<RegionMenuModle> category = new ArrayList<RegionMenuModle>();
	int i;

	@Override
	public boolean CreateFromJson(JSONObject jsonObject) {
		try {
			status= jsonObject.getInt("status");
			info = jsonObject.getString("info");
			// Other statuses return true with category left empty.
			if(status ==1 )
			{
				JSONArray jsonarray = jsonObject.getJSONArray("data");
				for (i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					CommonConvert convert = new CommonConvert(obj); 
					
					RegionMenuModle item = new RegionMenuModle();
					item.setMaglinelisttitle(convert.getString("title"));// 标题
					item.setMaglinelistpageid(convert.getString("pageid"));// id结果集
					item.setMaglinelistpic(convert.getString("url"));// 图片地址
					item.setMaglineid(convert.getString("lineid"));
					item.setMphone(convert.getString("mPhone"));					
					category.add(item);
				}
			}			
			return true;
		} catch (Exception ex)
		{
			// Exceptions set status to -1 and info to the exception text, and false is returned;
			// items parsed before the error stay in category.
			status = -1;
			info = ex.toString();
		}
		return false;
	}

	
	
}
