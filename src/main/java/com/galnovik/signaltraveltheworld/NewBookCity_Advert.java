/*
 * Plain holder for one advert: a pic value and a url_id, with getters and setters.
 */
package com.galnovik.signaltraveltheworld;

public class NewBookCity_Advert {

	String url_id;
	String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl_id() {
		return url_id;
	}

	public void setUrl_id(String url_id) {
		this.url_id = url_id;
	}

}
