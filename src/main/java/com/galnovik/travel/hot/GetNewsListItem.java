package com.galnovik.travel.hot;

import com.galnovik.travel.thirdchild.GetNewsListChildItem;

import java.util.ArrayList;

/**
 * One row of a news list reply (GetNewsListItems, GetThirdNewsListItems); the screens copy it
 * into a HotLineModel, description becoming its content.
 */
public class GetNewsListItem {
	public String id;
	public String title;
	public String description;
	public String hot;
	public String time;
	public String thumb;
	public String colname;
	public String image;
	public String price;
	public String thprice;
	public String tour;
	public String number;
	public String name;
	public String phone;
	public String mobile;
	public String address;
	/** The row's sub-columns; hasChildColumn tells whether the row has them. */
	public ArrayList<GetNewsListChildItem> subItem = new ArrayList<GetNewsListChildItem>();
	public boolean hasChildColumn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getHot() {
		return hot;
	}

	public String getTime() {
		return time;
	}

	public String getThumb() {
		return thumb;
	}
}
