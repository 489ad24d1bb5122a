/*
 * Parses a news list response into GetNewsListItem objects held in getNewsListData. CreateFromJson
 * reads status, info and tag, then fills the list from the data array in one of two layouts chosen
 * by tag: tag 1 builds column rows with child menu entries, and tag 0 builds plain rows that carry
 * prices. Items are appended to the list made in the constructor, so a second parse on the same
 * object adds to the first.
 */
package com.galnovik.travel.hot;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.net.tools.Util;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.travel.thirdchild.GetNewsListChildItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsListItems extends BaseJsonItem {
	
	static String TAG = "GetNewsListItems";
	
	//get newslist data
	public List<GetNewsListItem> getNewsListData;

	public CommonConvert convert;
	public GetNewsListItem item;
	public CommonConvert menuConvert;
	public GetNewsListChildItem childItem;
	public int tag;
	int i;
	
	public GetNewsListItems(){
		getNewsListData = new ArrayList<GetNewsListItem>();
	}
	
	@Override
	public boolean CreateFromJson(JSONObject obj) {
		try {
			status = obj.getInt("status");
			info = obj.getString("info");
			// A missing or non-numeric tag throws here and lands in the catch, so the whole parse
			// fails even when status is 1.
			tag = obj.getInt("tag");
			
			if (status == 1 && tag == 1) {	
				if (obj.isNull("data")) {
					return true;
				}							
				JSONArray jsonArray = obj.getJSONArray("data");
				for (i = 0; i < jsonArray.length(); i++) {					
					convert = new CommonConvert(jsonArray.getJSONObject(i));	
					
					item = new GetNewsListItem();
					item.setId(convert.getString("id"));
					item.colname = convert.getString("colname");
					item.image = convert.getString("image");
					item.title = convert.getString("title");
					item.time = convert.getString("time");
					item.thumb = convert.getString("thumb");
					// The full image replaces the thumbnail whenever Util.IsEmpty reports image as
					// present.
					if(!Util.IsEmpty(item.image)){
						item.thumb = item.image;
					}
					item.description = convert.getString("description");
					item.hot = convert.getString("hot");
						
					JSONArray array = convert.getJSONArray("menu");
					if(array!=null){
						for(int j = 0; j < array.length(); j++){
							menuConvert = new CommonConvert(array.getJSONObject(j));
						    childItem = new GetNewsListChildItem();						
						    childItem.subId = menuConvert.getString("id");
						    childItem.subColname = menuConvert.getString("colname");								
							item.subItem.add(childItem);
						}
					}
					// Set to true for every tag 1 row, even when no menu array came back and
					// subItem got no entries.
					item.hasChildColumn = true;

					getNewsListData.add(item);
				}
				return true;
			} else if (status == 1 && tag == 0) {
				if (obj.isNull("data")) {
					return true;
				}	
				
				JSONArray jsonArray = obj.getJSONArray("data");		
				for (i = 0; i < jsonArray.length(); i++) {					
					convert = new CommonConvert(jsonArray.getJSONObject(i));					
					item = new GetNewsListItem();					
					item.id = convert.getString("id");
					item.title = convert.getString("title");	
					item.thumb = convert.getString("thumb");
					// Tag 0 rows have no colname or image of their own, so title and thumb fill
					// those fields.
					item.colname = item.title;
					item.image = item.thumb;
					
					item.time = convert.getString("time");
					item.description = convert.getString("description");
					item.hot = convert.getString("hot");
					item.price = convert.getString("price");
					item.thprice = convert.getString("thprice");
					
					//是否含有子栏目由该值给出（true有，false无)	
					item.hasChildColumn = false;
					
					getNewsListData.add(item);
				}
				return true;
			}
			
		} catch (Exception e) {			
			// A failed parse reports status -1 with the exception text in info; items added before
			// the error stay in getNewsListData.
			status = -1;	
			info = "" + e.toString();
			return false;
		}
		// Reached when status is not 1 or tag is neither 0 nor 1; for example, status 0 adds
		// nothing yet still returns true.
		return true;
	}
	
}
