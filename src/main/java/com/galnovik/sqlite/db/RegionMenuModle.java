/*
 * Holds one row of any of the three region-menu tables, each use filling only its own fields. A
 * first-level line sets style, period, lineid, pic and title; a second-level entry adds the list
 * picture, title, page id and mphone; a cover uses only contenturl and contenttitle. Each accessor
 * is synchronized on the instance, but the fields are public, so reading or writing them directly
 * bypasses that lock.
 */
package com.galnovik.sqlite.db;

public class RegionMenuModle {
	/**
	 * Public fields, readable and writable without the synchronized accessors.
	 */
	public String maglinestyle;
	public String magperiodid;
	public String maglineid;
	public String maglinepic;
	public String maglinetitle;
	public String maglinelistpic;
	public String maglinelisttitle;
	public String maglinelistpageid;
	public String contenturl;
	public String mphone;
	public String contenttitle;
	/**
	 * type has no column in any of the region tables, so it is never stored or restored by the
	 * database helper.
	 */
	public String type;
	
	public synchronized String getType() {
		return type;
	}
	public synchronized void setType(String type) {
		this.type = type;
	}
	public synchronized String getMaglinestyle() {
		return maglinestyle;
	}
	public synchronized void setMaglinestyle(String maglinestyle) {
		this.maglinestyle = maglinestyle;
	}
	public synchronized String getMagperiodid() {
		return magperiodid;
	}
	public synchronized void setMagperiodid(String magperiodid) {
		this.magperiodid = magperiodid;
	}
	public synchronized String getMaglineid() {
		return maglineid;
	}
	public synchronized void setMaglineid(String maglineid) {
		this.maglineid = maglineid;
	}
	public synchronized String getMaglinepic() {
		return maglinepic;
	}
	public synchronized void setMaglinepic(String maglinepic) {
		this.maglinepic = maglinepic;
	}
	public synchronized String getMaglinetitle() {
		return maglinetitle;
	}
	public synchronized void setMaglinetitle(String maglinetitle) {
		this.maglinetitle = maglinetitle;
	}
	public synchronized String getMaglinelistpic() {
		return maglinelistpic;
	}
	public synchronized void setMaglinelistpic(String maglinelistpic) {
		this.maglinelistpic = maglinelistpic;
	}
	public synchronized String getMaglinelisttitle() {
		return maglinelisttitle;
	}
	public synchronized void setMaglinelisttitle(String maglinelisttitle) {
		this.maglinelisttitle = maglinelisttitle;
	}
	public synchronized String getMaglinelistpageid() {
		return maglinelistpageid;
	}
	public synchronized void setMaglinelistpageid(String maglinelistpageid) {
		this.maglinelistpageid = maglinelistpageid;
	}
	public synchronized String getContenturl() {
		return contenturl;
	}
	public synchronized void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}
	public synchronized String getMphone() {
		return mphone;
	}
	public synchronized void setMphone(String mphone) {
		this.mphone = mphone;
	}
	public synchronized String getContenttitle() {
		return contenttitle;
	}
	public synchronized void setContenttitle(String contenttitle) {
		this.contenttitle = contenttitle;
	}
	

}
