/*
 * Fetches the detail of one ticket order by order_id and tockus and parses it with
 * MyTicketOrderDetailItem.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.MyTicketOrderDetailItem;

/**
 * 机票订单详情
 *
 */
public class MyTicketOrderDetailScene extends NomalJsonSceneBase
{
	public void doScene(OnSceneCallBack callback, String order_id, String tockus)
	{
		SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("data", "GetTicketOrderDetail", "order_id", order_id,
				"tockus", tockus);
		
		// Nothing is returned, so the caller learns the outcome only through the callback passed
		// in.
		ThreadPoolUtils.execute(this);	
	}
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		
		return new MyTicketOrderDetailItem();
	}

}
