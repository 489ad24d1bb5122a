/*
 * Searches travel agencies by name and border one page at a time and parses the reply into
 * GetTravelAgencyItems; TravelAgencySearchActivity drives it with its page counter.
 */
package com.galnovik.travelagencysearch;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.book.logic.GetTravelAgencyItems;

/**
 * 旅行社查询场景发送类
 * @className TraveSearchScene
 */
public class TraveSearchScene extends NomalJsonSceneBase
{
	public void doScene(OnSceneCallBack callback,int page , String key ,String border) 
	{
		SetCallBack(callback);
		// page is turned into text, so page 3 is sent as pageindex "3".
		targetUrl = UrlFactory.GetNewsUrl("Data", "searchAgency", "pageindex", String.valueOf(page),
				"agencyName", key , "border", border);
		 ThreadPoolUtils.execute(this);
		 Log.e("yexinTAG",targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems()
	{
		return new GetTravelAgencyItems();
	}

}
