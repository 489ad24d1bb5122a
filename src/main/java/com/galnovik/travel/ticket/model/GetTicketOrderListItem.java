package com.galnovik.travel.ticket.model;

/**
 * One ticket order row of GetTicketOrderListItems; the fields carry the JSON keys' names.
 */
public class GetTicketOrderListItem {
	public String agency;
	public String title;
	public String image;
	public String sum;
	public String share_url;
	public String state;
	public String order_id;
	public String news_id;
	public String isclick;
	public int pay_url;
}
