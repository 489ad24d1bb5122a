package com.galnovik.travel.hot;

import com.galnovik.travel.thirdchild.GetNewsListChildItem;

import java.util.ArrayList;

/**
 * One row of a line or news list: the cached list rows and the priced items of a column.
 */
public class HotLineModel {

	public String id;
	public String price;
	public String thumb;
	public String title;
	public String hot;
	public String time;
	public String content;
	public String tour;
	public String number;
	public String name;
	public String phone;
	public String mobile;
	public String address;
	public String thprice;
	public String colname;
	public String image;
	public ArrayList<GetNewsListChildItem> subItem;
	public boolean isNeedShow;
	public boolean hasChildColumn;
	private String colnameid;

	public String getColnameid() {
		return colnameid;
	}

	public void setColnameid(String colnameid) {
		this.colnameid = colnameid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
