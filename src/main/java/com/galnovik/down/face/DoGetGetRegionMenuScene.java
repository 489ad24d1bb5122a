/*
 * Requests a region menu for an area and period. doScene stores the callback, builds the URL with
 * UrlFactory.GetUrlMagazine and runs the scene through ThreadPoolUtils. CreateJsonItems supplies a
 * GetGetRegionMenu as the JSON item.
 */
package com.galnovik.down.face;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetGetRegionMenuScene extends NomalJsonSceneBase {
	public static final String TAG = "DoGetBookListNewsScene";

	public DoGetGetRegionMenuScene() {

	}

	public void doScene(OnSceneCallBack callBack, String areaid,
			String periodid) {
		SetCallBack(callBack);
		// The fixed pair "m", "a" comes first, followed by the areaid and periodid pairs.
		targetUrl = UrlFactory.GetUrlMagazine("m", "a", "areaid", "" + areaid,
				"periodid", "" + periodid);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetGetRegionMenu();
	}
}
