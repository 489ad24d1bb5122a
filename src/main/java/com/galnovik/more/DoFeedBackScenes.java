/*
 * Sends the feedback text, user id and phone as parameters in a URL built by UrlFactory, then runs
 * the request on the thread pool. The reply is parsed into FeedbackItems before the callback is
 * notified.
 */
package com.galnovik.more;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * 发送反馈意见
 *
 */

public class
DoFeedBackScenes extends NomalJsonSceneBase {
	
	public void doScene(OnSceneCallBack callBack,String message,String id,String phone){
		SetCallBack(callBack);
		this.targetUrl = UrlFactory.GetNewsUrl("Data", "FeedBack", "message",message,"id",""+id,"phone",""+phone);
		ThreadPoolUtils.execute(this);
	}
	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new FeedbackItems();
	}
}
