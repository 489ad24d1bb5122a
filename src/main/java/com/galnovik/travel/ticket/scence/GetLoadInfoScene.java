/*
 * Fetches the starting order information for a news_id and user through DoTicketOrder, and parses
 * the reply into LoadTicketParseInfo.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.LoadTicketParseInfo;

/**
 * 获取初始化订单信息
 *
 */
public class GetLoadInfoScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback, String news_id,
			String u_id, String token)
	{
		// doScene returns void, so the caller learns the outcome only through the callback stored
		// here, not from a return value.
		SetCallBack(callback);
		
		targetUrl = UrlFactory.GetNewsUrl("Data", "DoTicketOrder", "news_id", news_id, 
				"uid", u_id, "tockus", token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		
		return new LoadTicketParseInfo();
	}
}
