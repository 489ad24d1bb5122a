/*
 * Holds one search hit: id, price, thumbnail, title and info_type, all strings, each with a plain
 * getter and setter.
 */
package com.galnovik.search;

/**
 * One search hit; info_type tells what id names: "1" a news item, "2" a ticket, "3" a hotel.
 */
public class SearchInfo {
	private String id;
	private String price;
	private String thumb;
	private String title;
	/**
	 * Kept as text, not a number; like every field here it stays null until its setter is called.
	 */
	private String info_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo_type() {
		return info_type;
	}

	public void setInfo_type(String info_type) {
		this.info_type = info_type;
	}
}
