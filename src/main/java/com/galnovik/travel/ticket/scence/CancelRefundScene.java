/*
 * Asks the server to cancel the refund of one order and reads the reply with SubTicketParserItems,
 * the same parser the cancel and delete order scenes use.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;

/**
 * 取消退票
 *
 */
public class CancelRefundScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback, String order_id, String token)
	{
		// The callback and targetUrl are set before execute so the queued work sees both.
		SetCallBack(callback);
		
		targetUrl = UrlFactory.GetNewsUrl("Data", "Refund", "order_id", order_id, 
				"tockus", token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		return new SubTicketParserItems();
	}
}
