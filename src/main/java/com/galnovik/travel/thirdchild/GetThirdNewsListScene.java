/*
 * Requests one page of a column's news list on a background thread and parses the reply with
 * GetThirdNewsListItems.
 */
package com.galnovik.travel.thirdchild;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class GetThirdNewsListScene extends NomalJsonSceneBase{

	public static final String TAG = "DoGetThirdNewsListScene";
	
	private String ac = "GetNewsList";
	private String mod = "Data";
	
	public void doScene(OnSceneCallBack back,String colid,String pageindex,
			String province,String type){
		// The callback is set before the task is queued, since the pool may run it at once.
		SetCallBack(back);
		
		// The URL carries mod Data and action GetNewsList plus colid, pageindex, province and type
		// as name-value pairs.
		targetUrl = UrlFactory.GetNewsUrl(mod, ac, "colid",colid,"pageindex",pageindex,
				"province",province,"type",type);
		ThreadPoolUtils.execute(this);
		
		Log.e(TAG, targetUrl);
		
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() {
		
		return new GetThirdNewsListItems();
	}
}
