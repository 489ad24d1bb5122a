/*
 * Parses the profile response: CreateFromJson reads status and info into the inherited fields and,
 * only when status is 1, fills a new UserInfoItem through CommonConvert.
 */
package com.galnovik.more;

import com.galnovik.net.tools.CommonConvert;
import com.galnovik.network.BaseJsonItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoItems extends BaseJsonItem
{
	UserInfoItem infoItem;
	CommonConvert convert;

	@Override
	public boolean CreateFromJson(JSONObject result)
	{
		try
		{
			status = result.getInt("status");
			info = result.getString("info");

			if(status == 1)
			{
				convert = new CommonConvert(result);
				infoItem = new UserInfoItem();
				infoItem.userid = convert.getString("userid");
				infoItem.username = convert.getString("username");
				infoItem.mphone = convert.getString("mphone");
				infoItem.company = convert.getString("company");
				infoItem.address = convert.getString("address");
				infoItem.tphone = convert.getString("tphone");
				infoItem.qq = convert.getString("qq");
				// The JSON key is regtime, stored as registertime.
				infoItem.registertime = convert.getString("regtime");
				infoItem.contact = convert.getString("contact");
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		// A JSONException is printed and swallowed, and true is returned either way; with a status
		// other than 1, infoItem is left as it was.
		return true;
	}
}
