/*
 * Requests the content for one menu entry, identified by area, period, line and menu ids. doScene
 * stores the callback, builds the URL with UrlFactory.GetUrl from four name-value pairs and runs
 * the scene on ThreadPoolUtils. CreateJsonItems returns a GetGetShowBook as the JSON item.
 */
package com.galnovik.down.face;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetGetShowBookScene extends NomalJsonSceneBase {
	public static final String TAG = "DoGetBookListNewsScene";

	public DoGetGetShowBookScene() {
	}

	public void doScene(OnSceneCallBack callBack, String areaid, String periodid, String lineid, String menuid) {
		SetCallBack(callBack);
		// Each "" + value makes a null id the text "null" in the URL.
		targetUrl = UrlFactory.GetUrl("areaid", "" + areaid,"periodid", "" + periodid, "lineid", "" + lineid,"menuid", "" + menuid);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetGetShowBook();
	}
}
