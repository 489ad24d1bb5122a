/*
 * Sends an order cancellation request. doScene stores the callback, builds the "Cancel" URL from
 * order id, uid and token, then queues this scene on the thread pool; the reply is parsed into
 * NoReturnItems.
 */
package com.galnovik.personal.center.logic;

import com.galnovik.baseactivity.NoReturnItems;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * 取消订单
 * 
 */
public class DoCancelOrderScene extends NomalJsonSceneBase {

	public static final String TAG = "DoCancelOrderScene";

	public void doScene(OnSceneCallBack callback,String orderId,String uid,String tocken) {
		SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("Data", "Cancel",
				"id", "" + orderId, "uid", uid, "tockus", tocken);
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new NoReturnItems();
	}
}
