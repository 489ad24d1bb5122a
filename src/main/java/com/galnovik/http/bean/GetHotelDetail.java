package com.galnovik.http.bean;

/**
 * The HotelDetail reply (gson): the hotel's name, its HTML description and its facilities,
 * space-separated.
 */
public class GetHotelDetail extends ResponseBean {
	private String name;
	private String content;
	/**
	 * Split on spaces for one facility each.
	 */
	private String equip;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getEquip() {
		return equip;
	}
}
