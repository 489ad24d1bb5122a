/*
 * Loads one page of the ticket list filtered by colid, area, search key and usertype, and parses
 * it with TicketParserItems; unlike the order scenes, it sends no uid or token.
 */
package com.galnovik.travel.ticket.scence;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.TicketParserItems;

public class GetTicketListScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback, String colid,
			String pageIndex, String area, String searchkey, String usertype)
	{
		SetCallBack(callback);
		
		targetUrl= UrlFactory.GetNewsUrl("Data", "GetTicketList", "colid", colid,
				"pageindex", pageIndex, "area", area, "key",
				searchkey, "usertype", usertype);
		
		ThreadPoolUtils.execute(this);
		// targetUrl is already built when this runs, so the logged text matches what was handed to
		// the pool.
		Log.e(TAG, targetUrl);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		return new TicketParserItems();
	}
}
