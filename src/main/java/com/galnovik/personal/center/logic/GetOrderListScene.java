/*
 * Fetches one page of the user's order list. doScene sets the callback, builds the "myOrderList"
 * URL from uid, page index, tab choice, type and token, and queues the scene; the reply parses
 * into GetOrderListItems.
 */
package com.galnovik.personal.center.logic;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.model.GetOrderListItems;

public class GetOrderListScene extends NomalJsonSceneBase {

	public static final String TAG = "GetOrderListScene";

	public void doScene(OnSceneCallBack callback, String uid, int index,
			String choice, String type, String tocken) {
		SetCallBack(callback);
		// The int index becomes decimal text, so an index of 2 is sent as "2".
		targetUrl = UrlFactory.GetNewsUrl("Data", "myOrderList", "uid", ""
				+ uid, "pageindex", "" + index, "tab", "" + choice, "type",
				type, "tockus", tocken);
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new GetOrderListItems();
	}

}
