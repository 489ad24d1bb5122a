/*
 * Submits a guest comment. doScene stores the callback, builds the GuestComment URL from the user
 * id and message, and queues this scene on the thread pool. The reply is parsed into
 * SendLeaveMessageItems.
 */
package com.galnovik.travelgency;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoSendLeaveMessageScenes extends NomalJsonSceneBase {

	public void doScene(OnSceneCallBack callBack, String userid, String message) {
		SetCallBack(callBack);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GuestComment",
				"userid", userid + "", "message", message + "");
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new SendLeaveMessageItems();
	}

}
