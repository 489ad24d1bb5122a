package com.galnovik.travel.thirdchild;

/**
 * 子栏目实体类 THIRD MODEL
 *
 */
public class GetNewsListChildItem{

	/**
	 * Sent as the "subId" extra when the row is tapped.
	 */
	public String subId;
	public String subColname;
}
