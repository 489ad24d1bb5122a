/*
 * Submits a comment on an order. doScene sets the callback, builds the "comment" URL from uid,
 * news id, comment text, agency id and order id, and queues this scene on the thread pool; the
 * response parses into NoReturnItems.
 */
package com.galnovik.personal.center.logic;

import android.util.Log;

import com.galnovik.baseactivity.NoReturnItems;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

/**
 * 提交订单评论
 * 
 */
public class DoOrderRemarkScene extends NomalJsonSceneBase {

	public static final String TAG = "DoOrderRemarkScene";

	public void doScene(OnSceneCallBack callback,String uid,String newsid,String comment,String agency_id,String order_id) {
		SetCallBack(callback);
		targetUrl = UrlFactory.GetNewsUrl("Data", "comment",
				"uid", "" + uid, "news_id", newsid, "comment", comment, "agency_id", agency_id, "order_id", order_id);
		ThreadPoolUtils.execute(this);

		// The URL is logged after execute, so the request may already be running when this line
		// appears.
		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new NoReturnItems();
	}
}
