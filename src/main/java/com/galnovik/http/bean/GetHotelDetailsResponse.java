package com.galnovik.http.bean;

import com.galnovik.hotel.bean.RoomInfoBean;

import java.util.ArrayList;

/**
 * The GetHotelDetails reply (gson): a hotel and its room types. pic holds comma-separated image
 * URLs; url and fxcontent are the share link and text; visa and rule the booking notice.
 */
public class GetHotelDetailsResponse extends ResponseBean {
	/**
	 * Split on commas for the image URLs.
	 */
	private String pic;
	private String url;
	private String fxcontent;
	private String address;
	private String distance;
	private String title;
	private String opentime;
	private String mobile;
	private String visa;
	private String rule;
	/**
	 * Coordinates come as text; parse to double before using them.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The room types; gson leaves this null when the reply has no data field.
	 */
	private ArrayList<RoomInfoBean> data;

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public String getFxcontent() {
		return fxcontent;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getTitle() {
		return title;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getMobile() {
		return mobile;
	}

	public String getVisa() {
		return visa;
	}

	public String getRule() {
		return rule;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public ArrayList<RoomInfoBean> getData() {
		return data;
	}
}
