/*
 * Requests a region's list menu for an area, period and line. doScene stores the callback, builds
 * the URL with UrlFactory.GetUrlMagazine from three name-value pairs and runs the scene on
 * ThreadPoolUtils. CreateJsonItems supplies a GetGetRegionListMenu as the JSON item.
 */
package com.galnovik.down.face;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetGetRegionListMenuScene extends NomalJsonSceneBase {
	public static final String TAG = "DoGetBookListNewsScene";

	public DoGetGetRegionListMenuScene() {
	}

	public void doScene(OnSceneCallBack callBack, String areaid,
			String periodid, String lineid) {
		SetCallBack(callBack);
		// Each "" + value makes a null argument the text "null" in the URL.
		targetUrl = UrlFactory.GetUrlMagazine("areaid", "" + areaid,
				"periodid", "" + periodid, "lineid", "" + lineid);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetGetRegionListMenu();
	}
}
