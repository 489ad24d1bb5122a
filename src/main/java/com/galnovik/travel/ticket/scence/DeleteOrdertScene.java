/*
 * Sends a delOrder request that removes one order for a user and parses the reply with
 * SubTicketParserItems.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;

/**
 * 删除订单
 *
 */
public class DeleteOrdertScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback, String order_id, String uid, String token)
	{
		SetCallBack(callback);
		
		// The keys id, uid and tockus carry order_id, uid and token, and each value goes to
		// GetNewsUrl exactly as received.
		targetUrl = UrlFactory.GetNewsUrl("Data", "delOrder", "id", order_id, 
				"uid", uid,
				"tockus", token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		return new SubTicketParserItems();
	}
}
