/*
 * Sends a SendMessage request with a mobile number and uuid on the thread pool; the reply is
 * parsed as RegisterInforItems.
 */
package com.galnovik.login_register;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class GetValidateCodeScene extends NomalJsonSceneBase
{
	public void doScene(OnSceneCallBack callBack, String mobile,String uuid) {
		// The callback is set before queuing so it is ready when the worker runs.
		SetCallBack(callBack);
		targetUrl =UrlFactory.GetNewsUrl("Data", "SendMessage","mobile", mobile,"uuid",uuid);
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {

		return new RegisterInforItems();
	}

}
