/*
 * Submits an order. doScene takes every order value as a separate string, sets the callback,
 * builds the SubOrder URL and queues this scene on the thread pool. SubOrderItems parses the
 * reply, so only the status and message come back.
 */
package com.galnovik.travel.book.logic;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;

public class SubOrderScene extends NomalJsonSceneBase {
	public static final String TAG = "SubOrderScene";

	public void doScene(OnSceneCallBack onSceneCallBack, String news_id,
			String agency_id, String uid, String clause, String sum,
			String coupons, String adult_num, String adult_price,
			String child_num, String child_price, String date,
			String bill_title, String bill_detail, String contact_key,
			String traveler_info,String request_note, String type, String tocken) {
		this.SetCallBack(onSceneCallBack);
		// Uses GetNewsUrl2 rather than GetNewsUrl. Adult count and price go out as audlt_num and
		// audlt_price, request_note as remark and the token as tockus. A null argument becomes the
		// text null.
		this.targetUrl = UrlFactory.GetNewsUrl2("Data", "SubOrder", "news_id",
				news_id + "", "agency_id", agency_id + "", "uid", uid + "",
				"clause", clause + "", "sum", sum + "", "coupons", coupons
						+ "", "audlt_num", adult_num + "", "audlt_price",
				adult_price + "", "child_num", child_num + "", "child_price",
				child_price + "", "date", date + "", "bill_title", bill_title
						+ "", "bill_detail", bill_detail + "", "contact_key",
				contact_key + "", "traveler_info", traveler_info + "","remark",request_note+"", "type",
				type + "", "tockus", tocken + "");
		ThreadPoolUtils.execute(this);
	}

	@Override
	protected BaseJsonItem CreateJsonItems() {
		return new SubOrderItems();
	}

}
