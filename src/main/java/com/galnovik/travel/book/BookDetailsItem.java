/*
 * Booking details for one agency: id, image, agency name, address, phone, contacts, line and adult
 * and child prices, all kept as strings that start empty and are marked @NetJsonFiled.
 */
package com.galnovik.travel.book;

import com.galnovik.toolkit.json.BaseJsonObject;
import com.galnovik.toolkit.json.NetJsonFiled;

public class BookDetailsItem extends BaseJsonObject
{
	@NetJsonFiled
	public String id = "";
	@NetJsonFiled
	public String travelImage = "";
	@NetJsonFiled
	public String travelAgency = "";
	@NetJsonFiled
	public String travelAddress = "";
	@NetJsonFiled
	public String travelPhone = "";
	@NetJsonFiled
	public String travelContacts = "";
	@NetJsonFiled
	public String travelLine = "";
	@NetJsonFiled
	public String adultPrice = "";
	@NetJsonFiled
	public String childrenPrice = "";
}
