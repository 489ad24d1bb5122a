/*
 * Wraps a list of BookListItem in data; the annotation names BookListItem as the element class.
 */
package com.galnovik.travel.book;

import com.galnovik.toolkit.json.BaseJsonObject;
import com.galnovik.toolkit.json.NetJsonFiled;

import java.util.ArrayList;

public class BookListItems extends BaseJsonObject 
{
	@NetJsonFiled(objClassName="com.galnovik.travel.book.BookListItem")
	public ArrayList<BookListItem> data;
}
