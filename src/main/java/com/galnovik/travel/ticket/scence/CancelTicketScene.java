/*
 * Asks the server to cancel one order for a user, sending the order as id together with uid and
 * token, and parses the reply with SubTicketParserItems.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;

/**
 * 取消订单
 *
 */
public class CancelTicketScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";

	public void doScene(OnSceneCallBack callback, String order_id, String u_id, String token)
	{
		SetCallBack(callback);
		
		// After the two leading parts, the arguments are key and value pairs: id, uid and tockus.
		targetUrl = UrlFactory.GetNewsUrl("Data", "Cancel", "id", order_id, 
				"uid", u_id, "tockus", token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		
		return new SubTicketParserItems();
	}
}
