/*
 * Requests the search-key data and hands the reply to a DoGetSearchOnScene built by
 * CreateJsonItems. doScene stores the callback and sets targetUrl before queuing itself on the
 * thread pool, so both are in place when the request runs.
 */
package com.galnovik.search;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoSearchKeyScene extends NomalJsonSceneBase {
	public DoSearchKeyScene() {
		super();
	}
	public final static String TAG = "DoSearchOnScene_Nomal";
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new DoGetSearchOnScene();
	}

	public void doScene(OnSceneCallBack callBack) {
		this.SetCallBack(callBack);
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "SearchKey");
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

}
