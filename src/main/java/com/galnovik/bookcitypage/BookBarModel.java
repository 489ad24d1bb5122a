/*
 * Holds one entry of the library's navigation bar as public string fields; barTitle, barID and
 * ispermiss have getters and setters, while border is reached only as a field.
 */
package com.galnovik.bookcitypage;

/**
 * 图书馆的功能导航条
 */
public class BookBarModel {

   public String barID;
   public String barTitle;
   public String ispermiss;
   public String border;
   
   
public String getBarTitle() {
	return barTitle;
}
public void setBarTitle(String barTitle) {
	this.barTitle = barTitle;
}
public String getBarID() {
	return barID;
}
public void setBarID(String barID) {
	this.barID = barID;
}

public String getIspermiss() {
	return ispermiss;
}
public void setIspermiss(String ispermiss) {
	this.ispermiss = ispermiss;
}

   
}
