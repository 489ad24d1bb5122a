package com.galnovik.travel.details;

/**
 * The details of one news item or line.
 */
public class GetNewsDetailsModel {

	public String id;
	public String time;
	public String title;
	public String content;
	public String url;
	public String border;
	public String price;
	public String visa;
	public String order_tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}
}
