package com.galnovik.travel.ticket.model;

import java.util.ArrayList;

/**
 * The GetTicketDetails reply, read by gson: a scenic spot and its ticket types. pic holds
 * comma-separated image URLs, url the HTML description, furl the share link.
 */
public class TicketDetailsBean {
	private String pic;
	private String title;
	private String address;
	private String distance;
	private String visa;
	private String url;
	private String furl;
	private String mobile;
	private String longitude;
	private String latitude;
	private ArrayList<TicketDetailModel> data;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getVisa() {
		return visa;
	}

	public String getUrl() {
		return url;
	}

	public String getFurl() {
		return furl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public ArrayList<TicketDetailModel> getData() {
		return data;
	}
}
