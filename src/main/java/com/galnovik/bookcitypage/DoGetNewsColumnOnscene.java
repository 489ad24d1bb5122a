/*
 * Requests the news column data from the news URL on the thread pool and parses the reply into
 * GetNewBookCityGridInfo.
 */
package com.galnovik.bookcitypage;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;

public class DoGetNewsColumnOnscene extends NomalJsonSceneBase
{
	public static final String TAG = "DoGetNewsColumnOnscene";

	public void doScene(OnSceneCallBack callback)
	{
		// The callback is stored before the scene is queued, so it is set whenever the request
		// runs.
		SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetNewsColumn");
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems()
	{
		return new GetNewBookCityGridInfo();
	}

}
