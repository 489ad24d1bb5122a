/*
 * Requests one page of guest comments. doScene stores the callback first, builds the GetComments
 * URL with the page index as text and queues this scene on the thread pool. CreateJsonItems
 * supplies a LeaveWordItems to receive the parsed reply.
 */
package com.galnovik.travelgency;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class DoLeaveWordScenes extends NomalJsonSceneBase {
	
	public void doScene(OnSceneCallBack callBack, int pageindex) {
		SetCallBack(callBack);
		targetUrl = UrlFactory.GetNewsUrl("Data", "GetComments",
				"pageindex", pageindex + "");
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new LeaveWordItems();
	}
	
}
