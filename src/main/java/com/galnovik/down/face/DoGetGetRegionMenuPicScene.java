/*
 * Requests the catalog list with no parameters. doScene stores the callback, builds the URL from
 * UrlFactory.GetNewsUrl("Data", "GetCatalogs") and runs the scene on ThreadPoolUtils.
 * CreateJsonItems returns a GetGetFristMenuPic as the JSON item for the base class.
 */
package com.galnovik.down.face;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetGetRegionMenuPicScene extends NomalJsonSceneBase {
	public static final String TAG = "DoGetBookFristMenuScene";

	public DoGetGetRegionMenuPicScene() {

	}

	public void doScene(OnSceneCallBack callBack) {
		SetCallBack(callBack);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetCatalogs");
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetGetFristMenuPic();
	}
}
