/*
 * Builds the GetNewsDetails URL from the news id, info type and user type, runs the request on the
 * shared thread pool and has the JSON parsed into a NewsDetailsResult, which goes to the caller's
 * callback.
 */
package com.galnovik.travel.details;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * 获取新闻详情web接口调用
 */
public class DoNewsDetailsOnscene extends NomalJsonSceneBase {

	public static final String TAG = "DoGetNewsDetailsOnscene";

	// 请求url
	public void doScene(OnSceneCallBack callback, String newsId, String info_type, String usertype) {
		// The callback is set before the task is queued, since the pool may run it at once.
		this.SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetNewsDetails", "id", newsId, "info_type", info_type, "type", usertype);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new NewsDetailsResult();
	}

}
