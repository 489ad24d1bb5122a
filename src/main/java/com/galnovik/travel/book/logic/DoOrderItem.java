package com.galnovik.travel.book.logic;

import java.util.ArrayList;

/**
 * Booking detail for one published item as returned by the DoOrder request; price holds one entry
 * per bookable date.
 */
public class DoOrderItem {

	public String licencepic;// 营业执照
	public String agency_name;// 公司名
	public String address;// 地址
	public String tphone; // 电话
	public String mphone; // 手机
	public String contact;// 联系人
	public String title; // 标题
	public int coupons; // 消费券面值
	public int max_coupons;// 最大可使用消费券
	public int clause_price;// 每单返利
	public String travel_url; // 用户出行须知
	public String agreelicence_pic;  //协议证照
	public String info_type; // 信息类型
	public String insurance_url;// 保险须知
	public int publish_id; // 信息ID
	/**
	 * Raw text of the "price" key, kept alongside the parsed date list.
	 */
	public String nullprice;// 数据显示用
	public String xyyx_url;// 协议须知
	public String latitude;// 纬度
	public String longitude;// 经度
	public String notice_url;// 注意事项URL
	public String coupons_url;// 消费券说明URL
	public String licence_code;// 企业执照号码
	/**
	 * Filled only by DoOrderItems; empty when the response has no price array.
	 */
	public ArrayList<DatePrice> price = new ArrayList<DatePrice>();

	/**
	 * Inner class, so instances are created through an outer item (item.new DatePrice()). All
	 * values are kept as strings as sent.
	 */
	public class DatePrice {
		public String date;
		public String adult_price;
		public String child_price;
		public String remain_num;
	}
}
