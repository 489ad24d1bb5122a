/*
 * Holds one coupon record's date, gift, use, note and remaining-sum strings.
 */
package com.galnovik.personal.center.model;

public class GetCouponItem {
	public String userDate;
	public String giftCoupon;
	public String useCoupon;
	public String detailsNote;
	public String remainSum;

}
