/*
 * Holds one column of the home grid as public string fields. Most fields also have a getter and a
 * setter, so callers can use either.
 */
package com.galnovik.signaltraveltheworld;

/**
 * One column of the home grid.
 */
public class NewBookCityGridInfo {

	public String id;
	public String colname;
	public String ispermiss;
	/**
	 * This is text: when compared as strings "10" comes before "9", so parse it to a number before
	 * ordering.
	 */
	public String order;
	public String level;
	public String image;
	/**
	 * fid has no getter or setter; read and write the field directly.
	 */
	public String fid;
	public String border;
	public String info_type;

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

	public String getIspermiss() {
		return ispermiss;
	}

	public void setIspermiss(String ispermiss) {
		this.ispermiss = ispermiss;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public String getInfo_type() {
		return info_type;
	}

	public void setInfo_type(String info_type) {
		this.info_type = info_type;
	}
}
