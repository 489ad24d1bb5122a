/*
 * Requests one page of the news list for a column from the server. doScene stores the callback,
 * builds the request URL from the page index, column id, area and type, and runs this scene on the
 * shared thread pool. CreateJsonItems supplies the object that parses the response.
 */
package com.galnovik.travel.hot;

import android.util.Log;

import com.galnovik.firstpagegriditem.DoGetMenuOnsence;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * @TODO 获取新闻列表
 */

public class DoGetNewsListOnscene extends NomalJsonSceneBase {
	
	public static final String TAG = "DoGetNewsListOnscene";
	
	public DoGetNewsListOnscene()
	{
		
	}
	
	/**
	 * The callback must be set before execute, because the pool may run the request right away.
	 * The URL is logged only after the request has been queued.
	 */
	public void doScene ( OnSceneCallBack callBack ,String pageindex ,String colid ,String area,String isPass ) {
		SetCallBack( callBack );		
		//新闻列表接口
		targetUrl = UrlFactory.GetNewsUrl( "Data",
				                           "GetMenu",
				                           "pageindex" , pageindex ,
				                           "colid" , colid , 
				                           "area" , area ,
				                           "type", isPass) ;
		ThreadPoolUtils.execute(this);
		
		Log.e(TAG, targetUrl);
	}
	
	/**
	 * Returns the parser instance for the response body.
	 */
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new DoGetMenuOnsence();
	}
	
}
