/*
 * Parses a register reply: it reads status and info, and only when status is 1 wraps the whole
 * reply in a CommonConvert.
 */
package com.galnovik.login_register;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInforItems extends BaseJsonItem{

	ArrayList<RegisterInfoItem> arrayList;
	JSONObject jsonObject;
	JSONArray jsonArray;
	CommonConvert convert;
	
	@Override
	public boolean CreateFromJson(JSONObject result) {
		try{
			status = result.getInt("status");
			info  = result.getString("info");
			if(status == 1 ){
				convert = new CommonConvert(result);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Returns true in every case; a missing key only prints a stack trace and leaves the later
		// fields unset.
		return true;
	}
}
