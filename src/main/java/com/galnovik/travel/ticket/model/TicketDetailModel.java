package com.galnovik.travel.ticket.model;

/**
 * One ticket type of a scenic spot (an element of the GetTicketDetails "data" array, read by gson
 * or by TicketDetailParserItems). The flags are the strings "0"/"1"; isout "1" means expired;
 * yprice is the coupon amount, fprice the cash back.
 */
public class TicketDetailModel {
	public String id;
	public String title;
	public String des;
	public String price;
	public String pic;
	public String iscoupons;
	public String isreturn;
	public String isout;
	public String yprice;
	public String fprice;

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getPrice() {
		return price;
	}

	public String getPic() {
		return pic;
	}

	public String getIscoupons() {
		return iscoupons;
	}

	public String getIsreturn() {
		return isreturn;
	}

	public String getYprice() {
		return yprice;
	}

	public String getFprice() {
		return fprice;
	}
}
