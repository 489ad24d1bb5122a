package com.galnovik.hotel.bean;

/**
 * One row of the city picker: a city or province name under its section header.
 */
public class CityBean {
	private String name;
	/**
	 * Equal sections must sit next to each other for one header per group.
	 */
	private String section;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
