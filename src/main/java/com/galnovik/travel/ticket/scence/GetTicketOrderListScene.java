/*
 * Loads one page of a user's ticket orders, filtered by tab and type, and parses it with
 * GetOrderListItems from the personal center model.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.model.GetOrderListItems;

/**
 * 机票订单列表
 *
 */
public class GetTicketOrderListScene extends NomalJsonSceneBase 
{
	public static final String TAG = "GetOrderListScene";
	
	public void doScene(OnSceneCallBack callback, String uid, int pageIndex,
			String tab, String type, String tockus)
	{
		SetCallBack(callback);
		// String concatenation turns pageIndex 2 into "2"; for uid and tab, which are already
		// strings, a null value becomes the text "null".
		targetUrl = UrlFactory.GetNewsUrl("Data", "myTicketOrderList", "uid", "" + uid,
				"pageindex", "" + pageIndex, "tab", "" + tab, "type", type,
				"tockus", tockus);
		
		ThreadPoolUtils.execute(this);
		
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		return new GetOrderListItems();
	}
}
