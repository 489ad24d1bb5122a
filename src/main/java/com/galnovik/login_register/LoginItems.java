/*
 * Parses a login reply: status and info are read every time, and the account fields go into a new
 * LoginItem only when status is 1.
 */
package com.galnovik.login_register;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginItems extends BaseJsonItem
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
			// For any other status, item is left unchanged, which is null on a fresh object, so
			// callers must check status before using item.
			if (status == 1)
			{
				convert = new CommonConvert(result);
				item = new LoginItem();
				item.username = convert.getString("username");
				item.userid = convert.getString("userid");
				item.address = convert.getString("address");
				item.mphone = convert.getString("mphone");
				// JSON key names differ from field names here: "tphone" fills thpone and, below,
				// "type" fills usertype.
				item.thpone = convert.getString("tphone");
				item.contact = convert.getString("contact");
				item.licencepic = convert.getString("licencepic");
				item.usertype = convert.getString("type");
				item.tockus=convert.getString("tockus");
				

			}
		} catch (JSONException e)
		{
			// On a JSON error, status becomes -1, info holds the exception text, and the method
			// returns false.
			isTrue = false;
			status = -1;
			info = e.toString();
			e.printStackTrace();
		}

		return isTrue;
	}

}
