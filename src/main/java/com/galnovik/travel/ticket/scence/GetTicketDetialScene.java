/*
 * Fetches the detail of one ticket item, sending its id and colid with the caller's longitude,
 * latitude, usertype and token, and parses the reply into TicketDetailParserItems.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.TicketDetailParserItems;

/**
 * 获取机票详情
 *
 */
public class GetTicketDetialScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback,String id,
			String colid,String longitude,String latitude,String usertype,String token)
	{
		SetCallBack(callback);
		
		// The coordinates are sent as strings exactly as the caller formatted them, with no
		// conversion or rounding here.
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetTicketDetails", "id", id,
				"colid", colid, "longitude", longitude, "latitude", latitude,
				"usertype", usertype, "tockus",token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		
		return new TicketDetailParserItems();
	}
}
