/*
 * Loads one page of comments for a news item. doScene sets the callback, builds the "getComment"
 * URL from uid, news id, page index and type, queues the scene and logs the URL; the reply parses
 * into GetOrderRemarkItems.
 */
package com.galnovik.personal.center.logic;

import android.util.Log;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.model.GetOrderRemarkItems;

/**
 * 获取订单评论
 * 
 */
public class GetOrderRemarkScene extends NomalJsonSceneBase {

	public static final String TAG = "GetOrderRemarkScene";

	public void doScene(OnSceneCallBack callback,String uid,String newsid,int pageindex,String type) {
		SetCallBack(callback);
		// A null uid or newsid becomes the text "null" through the "" + concatenation.
		targetUrl = UrlFactory.GetNewsUrl("Data", "getComment",
				"uid", "" + uid, "news_id", "" + newsid, "pageindex", "" + pageindex,"type", type);
		ThreadPoolUtils.execute(this);

		Log.e(TAG, targetUrl);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetOrderRemarkItems();
	}
}
