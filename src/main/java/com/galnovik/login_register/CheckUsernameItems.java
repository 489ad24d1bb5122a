/*
 * Parses the username-check reply into the inherited status and info fields; item is never set by
 * this class.
 */
package com.galnovik.login_register;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUsernameItems extends BaseJsonItem
{

	CommonConvert convert;
	public LoginItem item;

	public boolean CreateFromJson(JSONObject result)
	{
		boolean isTrue = true;

		try
		{
			status = result.getInt("status");
			info = result.getString("info");
		} catch (JSONException e)
		{
			// A missing or wrongly typed key gives status -1, info holding the exception text, and
			// a false return.
			isTrue = false;
			status = -1;
			info = e.toString();
			e.printStackTrace();
		}
		
		return isTrue;
	}

}
