/*
 * Holds one room as gson reads it from the JSON, for the hotel detail screen. It has getters only
 * and no setters.
 */
package com.galnovik.hotel.bean;

/**
 * One room type of the GetHotelDetails reply (gson). yprice is the coupon amount, fprice the cash
 * back; iscoupons and isreturn are 0/1.
 */
public class RoomInfoBean {
	/**
	 * Field names are the JSON keys, which gson matches by reflection. A renamed field stays null.
	 */
	private String id;
	private String pic;
	private String title;
	private String des;
	private String price;
	private String breakfast;
	private String size;
	private String wifi;
	private String floor;
	private String bed_size;
	/**
	 * The money amounts stay strings as sent, so any arithmetic has to parse them first.
	 */
	private String yprice;
	private String fprice;
	/**
	 * These flags are ints, so a reply without them reads as 0.
	 */
	private int iscoupons;
	private int isreturn;

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getPrice() {
		return price;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public String getSize() {
		return size;
	}

	public String getWifi() {
		return wifi;
	}

	public String getFloor() {
		return floor;
	}

	public String getBed_size() {
		return bed_size;
	}

	public String getYprice() {
		return yprice;
	}

	public String getFprice() {
		return fprice;
	}

	public int getIscoupons() {
		return iscoupons;
	}

	public int getIsreturn() {
		return isreturn;
	}
}
