package com.galnovik.personal.center.model;

/**
 * One order row of an order list reply; GetOrderListItems fills the fields (see there for the
 * JSON key of each).
 */
public class GetOrderListItem {
	/**
	 * Prices and counts stay the reply's strings; only state and isClick are ints.
	 */
	public String orderId;
	public String newsId;
	public String title;
	public String hotLine;
	public String image;
	public String price;
	public String sum;
	public String shareUrl;
	public String payUrl;
	public String add;
	public String phone;
	public String mobile;
	public String contact;
	public String contectPer;
	public String fxcontent;
	public String refund_reasons;
	/** One of the STATE_ codes of OrderConst. */
	public int state;
	public int isClick;

	public String getFxcontent() {
		return fxcontent;
	}

	public String getImage() {
		return image;
	}
}
