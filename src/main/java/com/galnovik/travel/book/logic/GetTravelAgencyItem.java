/*
 * Holds one travel agency's id, company name, address and two phone numbers, as filled in by
 * GetTravelAgencyItems.
 */
package com.galnovik.travel.book.logic;

public class GetTravelAgencyItem {
	public int agency_id;
	public String company;
	public String address;
	public String tphone;
	public String mphone;
}
