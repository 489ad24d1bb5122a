/*
 * One passenger row; isshowadult true hides its type label in BookContactAdapter.
 */
package com.galnovik.travel.book;

public class BookContactItem {
	//存放成人或者儿童
	public String type;
	public boolean isshowadult;
	public String name;
	public int num;
	public String card;
	public String phone;
}
