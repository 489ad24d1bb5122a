/*
 * Holds one order as gson reads it from the JSON, for the order list. It is read-only after
 * parsing.
 */
package com.galnovik.hotel.bean;

/**
 * One order of the myHotelOrderList reply (gson). news_id is the hotel's id; state indexes
 * HotelOrderAdapter.ORDER_STATE; isclick 0 means the room is withdrawn.
 */
public class HotelOrderBean {
	/**
	 * gson fills these fields by name, so each name must stay exactly the JSON key. Renaming one
	 * leaves it null.
	 */
	private String order_id;
	private String news_id;
	private String image;
	private String title;
	private String sum;
	private String name;
	private String address;
	private String agency;
	private String mphone;
	private String refund_reasons;
	private String share_url;
	private String fxcontent;
	/**
	 * Unlike the string fields, state and isclick are ints, so an absent key reads as 0 rather
	 * than null.
	 */
	private int state;
	private int isclick;

	public String getOrder_id() {
		return order_id;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getSum() {
		return sum;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getAgency() {
		return agency;
	}

	public String getMphone() {
		return mphone;
	}

	public String getRefund_reasons() {
		return refund_reasons;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getFxcontent() {
		return fxcontent;
	}

	public int getState() {
		return state;
	}

	public int getIsclick() {
		return isclick;
	}
}
