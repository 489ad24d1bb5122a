package com.galnovik.http.bean;

/**
 * The DoHotelOrder reply (gson): what the booking form shows for a room. price is the room's
 * price a night, max_coupons the coupon cap per room, coupons the account's coupon balance,
 * mobile the service phone, coupons_url the coupon notice.
 */
public class GetDoHotelOrder extends ResponseBean {
	private String hotel;
	private String title;
	private String notice;
	private String rule;
	/**
	 * All amounts and caps come as text; parse them before any arithmetic, and expect an empty
	 * value to fail.
	 */
	private String price;
	private String max_coupons;
	private String coupons;
	private String mobile;
	private String coupons_url;

	public String getHotel() {
		return hotel;
	}

	public String getTitle() {
		return title;
	}

	public String getNotice() {
		return notice;
	}

	public String getRule() {
		return rule;
	}

	public String getPrice() {
		return price;
	}

	public String getMax_coupons() {
		return max_coupons;
	}

	public String getCoupons() {
		return coupons;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCoupons_url() {
		return coupons_url;
	}
}
