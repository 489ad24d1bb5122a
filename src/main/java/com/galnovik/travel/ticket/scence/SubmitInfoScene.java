/*
 * Submits a ticket order by sending all twelve string parameters that follow the callback as
 * SubTicketOrder key and value pairs, and parses the reply into SubGetTicketParserItems.
 */
package com.galnovik.travel.ticket.scence;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NomalJsonSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.ThreadPoolUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.travel.ticket.parsejson.SubGetTicketParserItems;

/**
 * 提交订单
 *
 */
public class SubmitInfoScene extends NomalJsonSceneBase 
{
	public static final String TAG = "DoGetThirdNewsListScene";
	
	public void doScene(OnSceneCallBack callback, String agency_id,
			String u_id, String sum, String coupons, String audlt_num,
			String audlt_price, String date, String contact_key, String remark,
			String type, String isbill, String token)
	{
		SetCallBack(callback);
		
		// Only u_id (sent as uid) and token (sent as tockus) go out under a different key. No
		// value is validated or converted here, so sum and audlt_price are sent exactly as the
		// caller wrote them.
		targetUrl = UrlFactory.GetNewsUrl("Data", "SubTicketOrder", "agency_id", agency_id, "uid", u_id,
				"sum", sum, "coupons", coupons, "audlt_num", audlt_num,
				"audlt_price", audlt_price, "date", date, "contact_key", contact_key,
				"remark", remark, "type", type, "isbill", isbill, "tockus", token);
		
		ThreadPoolUtils.execute(this);
	}
	
	@Override
	protected BaseJsonItem CreateJsonItems() 
	{
		
		return new SubGetTicketParserItems();
	}
}
