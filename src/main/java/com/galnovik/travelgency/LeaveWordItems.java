/*
 * Parses a page of board messages. It reads status and info, and only when status is 1 turns each
 * entry of the data array into a LeaveWordItem with username, comment, time, reply and replytime.
 * replyto is not set here; LeaveAdapter.setData fills it on the reply rows it builds. Any
 * JSONException makes the method return false.
 */
package com.galnovik.travelgency;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveWordItems extends BaseJsonItem {
	CommonConvert commonConvert;
	JSONArray jsonArray;
	JSONObject jsonObject;
	LeaveWordItem item;
	ArrayList<LeaveWordItem> arrayList;
	@Override
	public boolean CreateFromJson(JSONObject result) {
		try{
			status = result.getInt("status");
			info = result.getString("info");
			if(status==1){
				commonConvert = new CommonConvert(result);
				jsonArray = commonConvert.getJSONArray("data");
				arrayList = new ArrayList<LeaveWordItem>();
				if(jsonArray.length()!=0){
					for(int i=0;i<jsonArray.length();i++){
						item = new LeaveWordItem();
						jsonObject = jsonArray.getJSONObject(i);
						// getString throws on a missing key, so a single incomplete entry fails
						// the whole parse and leaves arrayList holding only the entries before it.
						item.userName=jsonObject.getString("username");
						item.comment = jsonObject.getString("comment");
						item.time=jsonObject.getString("time");
						item.reply = jsonObject.getString("reply");
						item.replytime=jsonObject.getString("replytime");
						arrayList.add(item);
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
