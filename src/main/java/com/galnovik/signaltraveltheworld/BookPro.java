package com.galnovik.signaltraveltheworld;

/**
 * A place name of the column reply (gson bean).
 */
public class BookPro {

	/**
	 * Gson fills this from the key "name"; there is no setter.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
