/*
 * Agency record with id, title, address and phone strings, each starting empty and marked
 * @NetJsonFiled.
 */
package com.galnovik.travel.book;

import com.galnovik.toolkit.json.BaseJsonObject;
import com.galnovik.toolkit.json.NetJsonFiled;

public class BookListItem extends BaseJsonObject 
{
	@NetJsonFiled
	public String id = "";
	@NetJsonFiled
	public String title = "";
	@NetJsonFiled
	public String address = "";
	@NetJsonFiled
	public String phone = "";
}
