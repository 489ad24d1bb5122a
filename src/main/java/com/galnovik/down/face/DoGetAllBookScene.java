/*
 * Fetches one book's data by period id. doScene registers the callback, builds the request URL
 * from UrlFactory.GetMagazineUrl and hands the scene to ThreadPoolUtils. CreateJsonItems gives the
 * base class a GetAllRegionMenu as its JSON item.
 */
package com.galnovik.down.face;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetAllBookScene extends NomalJsonSceneBase {
	public static final String TAG = "DoGetBookListNewsScene";

	public DoGetAllBookScene() {
	}

	public void doScene(OnSceneCallBack callBack, String periodid, String areaid) {
		SetCallBack(callBack);
		// The concatenation turns a null period id into the text "null" rather than failing.
		targetUrl = UrlFactory.GetMagazineUrl("Data", "GetBook", "periodid","" + periodid);
		ThreadPoolUtils.execute(this);
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetAllRegionMenu();
	}
}
