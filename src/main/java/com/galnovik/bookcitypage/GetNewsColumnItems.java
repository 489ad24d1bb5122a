/*
 * Parses a JSON reply with status, info and a data array into GetNewsColumnItem entries, reading
 * id, colname, ispermiss and border as strings through CommonConvert.
 */
package com.galnovik.bookcitypage;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsColumnItems extends BaseJsonItem{
	static String TAG = "GetNewsColumnItems";
	int i;
	public List<GetNewsColumnItem> getNewsColumnItem = new ArrayList<GetNewsColumnItem>();
	@Override
	public boolean CreateFromJson(JSONObject jsonObject)
	{
		try 
		{
			this.status = jsonObject.getInt("status");
			this.info = jsonObject.getString("info");
			// Only status 1 reads data. Any other status still returns true and leaves the list
			// unchanged.
			if(this.status == 1)
			{
				JSONArray data = jsonObject.getJSONArray("data");//取data
				for(i = 0;i<data.length();i++)
				{
					CommonConvert rows = new CommonConvert(data.getJSONObject(i));
					GetNewsColumnItem columnItem = new GetNewsColumnItem();
					columnItem.id 			= rows.getString("id");
					columnItem.colname 		= rows.getString("colname");
					columnItem.ispermiss 	= rows.getString("ispermiss");
					columnItem.border 		= rows.getString("border");
					getNewsColumnItem.add(columnItem);
				}
			}
			return true;
		} catch (Exception e) {
			// Any parse failure, such as a missing key, ends here with status -1 and the exception
			// text in info. Rows added before the failure stay in the list.
			status = -1;
			info = e.toString();
		}
		return false;
	}
}
