/*
 * Builds the paged search request, with pageindex, key and usertype as query parameters, and lets
 * DoSearchOnScene parse the reply.
 */
package com.galnovik.search;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoSearchOnScene_Nomal extends NomalJsonSceneBase {
	public DoSearchOnScene_Nomal() {
		super();
	}
	public final static String TAG = "DoSearchOnScene_Nomal";
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new DoSearchOnScene();
	}

	public void doScene(OnSceneCallBack callBack, String pageindex, String key, String usertype) {
		// The callback and URL must be set before execute queues this object, since the request
		// may run on the pool at once.
		this.SetCallBack(callBack);
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "SearchNews", "pageindex", pageindex, "key", key, "usertype", usertype);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

}
