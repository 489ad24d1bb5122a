package com.galnovik.http.bean;

import java.io.Serializable;

/**
 * The envelope of every reply read by HttpGetData: status 1 is success, info the server's message.
 * Serializable because HotelOrderDetail, which goes through intents, extends it.
 */
public class ResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Only 1 is success; gson leaves 0 when the field is missing.
	 */
	private int status;
	private String info;

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}
