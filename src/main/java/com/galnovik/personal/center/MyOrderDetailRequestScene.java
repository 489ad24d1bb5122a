/*
 * Requests one order's detail. doScene stores the callback, builds the URL from the order id and
 * token, then hands itself to the thread pool. CreateJsonItems supplies the MyOrderDetailItem that
 * parses the reply.
 */
package com.galnovik.personal.center;

import com.galnovik.net.tools.Log;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class MyOrderDetailRequestScene extends NomalJsonSceneBase {
	public void doScene(String orderId, OnSceneCallBack callback,
			String tocken) {
		this.SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("data", "GetOrderDetail", "order_id",
				orderId, "tockus", tocken, "code");

		ThreadPoolUtils.execute(this);
		Log.i(this.getClass().getName(), targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new MyOrderDetailItem();
	}
}
