package com.galnovik.travel.ticket.model;

/**
 * One scenic spot of the ticket list; iscoupons and isreturn are 1 when the spot gives coupons or
 * cash back.
 */
public class TicketListModel {
	public int id;
	public String title;
	public String des;
	public String cost;
	public String price;
	public String thumb;
	public int iscoupons;
	public int isreturn;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
