/*
 * Requests one user's profile by id on the thread pool and parses the reply into UserInfoItems for
 * the callback set in doScene.
 */
package com.galnovik.more;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoGetUserInfoScenes extends NomalJsonSceneBase {
	
	public void doScene(OnSceneCallBack callBack,String id){
		SetCallBack(callBack);
		// "" + id turns a null id into the text "null" rather than failing.
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "GetUserInfo", "userid",""+id);
		ThreadPoolUtils.execute(this);
		Log.e("Tag", targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new UserInfoItems();
	}
}
