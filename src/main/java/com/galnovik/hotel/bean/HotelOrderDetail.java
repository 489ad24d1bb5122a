package com.galnovik.hotel.bean;

import com.galnovik.http.bean.ResponseBean;

import java.io.Serializable;

/**
 * The GetHotelOrderDetail reply (gson): one hotel order. title is the hotel, name the room, code
 * the order number, recurrent the coupon returned after the stay, tkprice the refund amount, url
 * the refund policy, content and time the refund's reason and time; returns 1 means refundable.
 * Passed to the refund screens in an intent.
 */
public class HotelOrderDetail extends ResponseBean implements Serializable {
	/**
	 * Fixed so a copy passed in an intent reads back as this class. ResponseBean must stay
	 * Serializable too, or writing it fails.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String name;
	private String date;
	private String end_date;
	private String code;
	private String num;
	private String contact_name;
	private String contact_phone;
	private String price;
	private String coupons;
	private String sum;
	private String createtime;
	private String recurrent;
	/**
	 * Amounts stay text as sent; parse before any arithmetic.
	 */
	private String tkprice;
	private String url;
	private String content;
	private String time;
	private int state;
	/**
	 * 1 means refundable.
	 */
	private int returns;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getCode() {
		return code;
	}

	public String getNum() {
		return num;
	}

	public String getContact_name() {
		return contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getPrice() {
		return price;
	}

	public String getCoupons() {
		return coupons;
	}

	public String getSum() {
		return sum;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getRecurrent() {
		return recurrent;
	}

	public String getTkprice() {
		return tkprice;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public int getState() {
		return state;
	}

	/**
	 * state is the only field with a setter, so a screen can change its own copy after an action.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getReturns() {
		return returns;
	}
}
