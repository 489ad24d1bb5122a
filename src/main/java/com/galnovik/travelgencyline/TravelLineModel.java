/*
 * Holds a magazine image number and name plus a travel line image number and name. The fields are
 * public and have plain getters and setters with no checks or derived values.
 */
package com.galnovik.travelgencyline;

public class TravelLineModel {
public int magazineImg;
public String magazineName;
public int line_travelImg;
public String line_travelName;

	
	 public int getMagazineImg() {
		return magazineImg;
	}
	public void setMagazineImg(int magazineImg) {
		this.magazineImg = magazineImg;
	}
	public String getMagazineName() {
		return magazineName;
	}
	public void setMagazineName(String magazineName) {
		this.magazineName = magazineName;
	}
	public int getLine_travelImg() {
		return line_travelImg;
	}
	public void setLine_travelImg(int line_travelImg) {
		this.line_travelImg = line_travelImg;
	}
	public String getLine_travelName() {
		return line_travelName;
	}
	public void setLine_travelName(String line_travelName) {
		this.line_travelName = line_travelName;
	}

	
	
}
