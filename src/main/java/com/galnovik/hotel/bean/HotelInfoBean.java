package com.galnovik.hotel.bean;

/**
 * One hotel of the GetHotelList reply (gson). thumb holds comma-separated image URLs; isreturn
 * and iscoupons are "0"/"1".
 */
public class HotelInfoBean {
	private String id;
	private String thumb;
	private String title;
	private String des;
	private String isreturn;
	private String iscoupons;
	/**
	 * Every field is text as sent: flags compare with "1", and price must be parsed before
	 * arithmetic.
	 */
	private String price;

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getIsreturn() {
		return isreturn;
	}

	public String getIscoupons() {
		return iscoupons;
	}

	public String getPrice() {
		return price;
	}
}
