/*
 * Holds the values of one submitted order, such as counts, date, contact, travellers and invoice
 * text.
 */
package com.galnovik.travel.book.logic;

public class SubOrderItem {

	public int news_id;
	public int agency_id;
	public int uid;
	public int clause;
	public int sum;
	public int coupons;

	public int adult_num;
	public String date;
	public int child_num;
	public String contact_key;// 联系人

	public String traveler_info;// 旅行人员
	public String bill_title;// 发票抬头
	public String bill_detail;// 发票内容

}
