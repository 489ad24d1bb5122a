package com.galnovik.firstpagegriditem;

/**
 * A child column of a menu entry (the "menu" array of a GetMenu row).
 */
public class GetMeauChildInfo {
	/**
	 * Both values stay null until their setters are called.
	 */
	private String id;
	private String colname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColname() {
		return colname;
	}

	public void setColname(String colname) {
		this.colname = colname;
	}
}
