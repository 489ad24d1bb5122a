/*
 * Requests nearby travel agencies. doScene sets the callback, builds the GetTravelAgency URL from
 * the position and filters, and queues this scene. GetTravelAgencyItems parses the reply.
 */
package com.galnovik.travel.book.logic;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class GetTravelAgencyScene extends NomalJsonSceneBase {
	public static final String TAG ="GetTravelAgencyScene";
	public void doScene(OnSceneCallBack onSceneCallBack,String longitude,String latitude,String agencytype,String uid){
		this.SetCallBack(onSceneCallBack);
		// agencytype is sent under the border key.
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "GetTravelAgency", "longitude", longitude,"latitude",latitude,"border",agencytype+"","uid",uid);
		ThreadPoolUtils.execute(this);
		// Logs the URL at error level, after the scene is already queued.
		Log.e(TAG, targetUrl);
	}
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetTravelAgencyItems();
	}

}
