/*
 * Parses one ticket order's detail from the top-level response object into public fields. status
 * and info are read with strict JSONObject getters. The other fields are filled through the
 * toolkit.json CommonConvert only when status is 1. For any other status they keep their defaults:
 * null for strings and 0 for ints. Any exception sets status to -1, stores the exception text in
 * info and returns false.
 */
package com.galnovik.travel.ticket.parsejson;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.toolkit.json.CommonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyTicketOrderDetailItem extends BaseJsonItem implements Serializable {

	static String TAG = "MyOrderDetailItem";

	public String id;
	public String code ;// 航班号 车次
	public String title ;// 航班名称 车次名称
	public String name ; // 出发站 与 到达站名称
	public String date ;// 日期
	public String createtime ;// 订单创建时间
	public String num ;// 出行人数
	public String price;// 单价
	public String contact_name ;// 联系人
	public String contact_phone;//联系人手机号
	public String coupons;//优惠券
	public String recurrent ;// 返现券
	public String sum ;// 总价
	public int isreturn ;// 是否可以退票
	public int state ;// 订单状态
	public String content ; // 订单状态描述
	public String time ;// 订单状态时间
	
	public String tkprice;// 退款金额
	
	public String url;//链接
	
	public ArrayList<String[]> travellersInfo;// 出行人信息

	@Override
	public boolean CreateFromJson(JSONObject result) {
		try {
			status = result.getInt("status");
			info = result.getString("info");
		
			if (status == 1) {
				CommonConvert convert = new CommonConvert(result);
				id = convert.getString("id");
				code = convert.getString("code");
				title = convert.getString("title");
				name = convert.getString("name");
				date = convert.getString("date");
				createtime = convert.getString("createtime");
				num = convert.getString("num");
				price = convert.getString("price");
				contact_name = convert.getString("contact_name");
				contact_phone = convert.getString("contact_phone");
				 coupons = convert.getString("coupons");
				recurrent = convert.getString("recurrent");
				sum = convert.getString("sum");
				// The JSON key is "return", which is a Java keyword, so the value is stored in
				// isreturn.
				isreturn = convert.getInt("return");
				state = convert.getInt("state");
				content = convert.getString("content");
				time = convert.getString("time");
				tkprice = convert.getString("tkprice");
				url = convert.getString("url");				
			}

		} catch (Exception e) {
			status = -1;
			info = e.toString();
			return false;
		}
		return true;
	}

}
