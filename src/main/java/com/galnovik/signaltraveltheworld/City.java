package com.galnovik.signaltraveltheworld;

import java.util.ArrayList;

/**
 * A city of the column reply with its districts (gson bean).
 */
public class City {

	private String name;
	/**
	 * Null when the reply has no cityarea key.
	 */
	private ArrayList<CityArea> cityarea;

	public String getName() {
		return name;
	}

	public ArrayList<CityArea> getCityarea() {
		return cityarea;
	}
}
