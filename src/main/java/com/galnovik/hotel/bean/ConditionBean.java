package com.galnovik.hotel.bean;

/**
 * One filter group of the hotel list (price, star or district) with its choices.
 */
public class ConditionBean {
	private String name;
	/**
	 * The choices offered under this group's name.
	 */
	private String[] conditions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getConditions() {
		return conditions;
	}

	public void setConditions(String[] conditions) {
		this.conditions = conditions;
	}
}
