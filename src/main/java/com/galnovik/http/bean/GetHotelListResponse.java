package com.galnovik.http.bean;

import com.galnovik.hotel.bean.HotelInfoBean;

import java.util.ArrayList;

/**
 * The GetHotelList reply (gson): one page of hotels.
 */
public class GetHotelListResponse extends ResponseBean {
	/**
	 * Null when the reply has no data field; check before iterating.
	 */
	private ArrayList<HotelInfoBean> data;

	public ArrayList<HotelInfoBean> getData() {
		return data;
	}
}
