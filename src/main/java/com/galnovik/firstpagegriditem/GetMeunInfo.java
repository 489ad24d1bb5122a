/*
 * Holds one content row as public string fields, filled either through setters or directly.
 * Getters exist only for id, colname, image, price and thprice. The child list starts empty rather
 * than null, so callers can iterate it even for rows that have no menu.
 */
package com.galnovik.firstpagegriditem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a column's content list: a menu entry with its child columns, or a priced item with
 * its provider's details.
 */
public class GetMeunInfo {
	public String id;
	public String colname;
	public String image;
	public String price;
	public String thprice;
	public String tour;
	public String number;
	public String name;
	public String phone;
	public String mobile;
	public String address;
	public List<GetMeauChildInfo> al_getmenuchild = new ArrayList<GetMeauChildInfo>();
	/** Whether the row's child grid is open. */
	public boolean istouch;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThprice() {
		return thprice;
	}

	public void setThprice(String thprice) {
		this.thprice = thprice;
	}

	/**
	 * tour, number, name, phone, mobile and address have setters only; code reads them through the
	 * public fields.
	 */
	public void setTour(String tour) {
		this.tour = tour;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
