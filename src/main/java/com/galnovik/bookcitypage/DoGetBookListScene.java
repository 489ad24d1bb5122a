/*
 * Requests one page of the book list for a tab and area, running the request on the shared thread
 * pool and parsing the reply into GetBookListItems.
 */
package com.galnovik.bookcitypage;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetBookListScene extends NomalJsonSceneBase
{
	public static final String TAG = "DoGetBookListNewsScene";

	/**
	 * pagecount is the tab's id (1 all, 2 domestic, 3 international), asked for with the given page
	 * and area.
	 */
	public void doScene(OnSceneCallBack callback, int pagecount,
			int pageindex,String areaid)
	{
		// The callback is set before the scene goes to the pool, so it is already in place
		// whenever the request runs.
		SetCallBack(callback);
		targetUrl = UrlFactory.GetUrlMagazine("id", "" + pagecount,
				"pageindex", "" + pageindex,"areaid",areaid);
		ThreadPoolUtils.execute(this);
		
		Log.e(TAG, targetUrl);
		
	}

	@Override
	protected BaseJsonItem CreateJsonItems()
	{ 
		return new GetBookListItems();
	}

}
