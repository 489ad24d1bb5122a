/*
 * Holds a name and an ID as strings, both public, with plain getters and setters and no logic.
 */
package com.galnovik.travelgencyline;

public class TravelgencyModel {
	public String StravelgencyName;
	public String StravelgencyID;
	public String getStravelgencyName() {
		return StravelgencyName;
	}
	public void setStravelgencyName(String stravelgencyName) {
		StravelgencyName = stravelgencyName;
	}
	public String getStravelgencyID() {
		return StravelgencyID;
	}
	public void setStravelgencyID(String stravelgencyID) {
		StravelgencyID = stravelgencyID;
	}
	

}
