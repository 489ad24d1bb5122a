/*
 * Parses a combined region reply into RegionMenuModle items. Each "data" element becomes a line in
 * firstCategory, and each entry of its "book" array becomes a page item in secondCategory.
 */
package com.galnovik.down.face;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.sqlite.db.RegionMenuModle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllRegionMenu extends BaseJsonItem{
	static String TAG = "GetBookListItems";
	
	public ArrayList<RegionMenuModle> firstCategory = new ArrayList<RegionMenuModle>();
	public ArrayList<RegionMenuModle> secondCategory = new ArrayList<RegionMenuModle>();
	
	@Override
	public boolean CreateFromJson(JSONObject jsonObject) {
		try {
			// status and info are read first, so both are set even when "data" is absent.
			status= jsonObject.getInt("status");
			info = jsonObject.getString("info");
			// Any status other than 1 leaves both lists empty and still returns true.
			if(status ==1 )
			{
				JSONArray jsonarray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					CommonConvert convert = new CommonConvert(obj);
					
					RegionMenuModle item = new RegionMenuModle();
					item.setMaglineid(convert.getString("id"));// id
					item.setMaglinetitle(convert.getString("title"));// 标题
					item.setMaglinepic(convert.getString("url"));// 图片地址
					
					firstCategory.add(item);
					
					// Page items go into one flat list; each keeps its own "lineid" instead of a
					// link to its parent line.
					JSONArray jsONdata = convert.getJSONArray("book");
					for (int j = 0; j < jsONdata.length(); j++) {
						JSONObject jsonobj = jsONdata.getJSONObject(j);
						CommonConvert dataOjb = new CommonConvert(jsonobj);
						
						com.galnovik.sqlite.db.RegionMenuModle itemlist = new RegionMenuModle();
						itemlist.setMaglinelisttitle(dataOjb.getString("title"));// 标题
						itemlist.setMaglinelistpageid(dataOjb.getString("pageid"));// id结果集
						itemlist.setMaglinelistpic(dataOjb.getString("url"));// 图片地址
						itemlist.setMaglineid(dataOjb.getString("lineid"));
						itemlist.setMphone(dataOjb.getString("mPhone"));					
						secondCategory.add(itemlist);
					}
				}
			}			
			return true;
		} catch (Exception ex)
		{
			// Any exception, such as a missing key, sets status to -1 and info to the exception
			// text and returns false; items added before it stay in the lists.
			status = -1;
			info = ex.toString();
		}
		return false;
	}

	
	
}
