/*
 * Sends the username check: doScene builds the request URL from the name, queues this scene on the
 * thread pool, and has the reply parsed as CheckUsernameItems.
 */
package com.galnovik.login_register;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class CheckUsernameScene extends NomalJsonSceneBase{

	public static final String TAG = "CheckUsernameScene";

	public void doScene(OnSceneCallBack callBack,String username) {
		// The callback is set before the scene is queued, so it is already in place when the
		// worker runs.
		SetCallBack(callBack);
		targetUrl = UrlFactory.GetNewsUrl("Data", "CheckUsername", "username",username);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {

		return new CheckUsernameItems();
	}

}
