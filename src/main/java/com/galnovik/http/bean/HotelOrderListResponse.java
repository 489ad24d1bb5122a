package com.galnovik.http.bean;

import com.galnovik.hotel.bean.HotelOrderBean;

import java.util.ArrayList;

/**
 * The myHotelOrderList reply (gson): one page of the user's hotel orders.
 */
public class HotelOrderListResponse extends ResponseBean {
	/**
	 * Null when the reply has no data field; check before iterating.
	 */
	private ArrayList<HotelOrderBean> data;

	public ArrayList<HotelOrderBean> getData() {
		return data;
	}
}
