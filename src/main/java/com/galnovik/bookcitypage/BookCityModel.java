/*
 * Holds one book or magazine issue of the book city list; the list and search JSON parsers fill
 * it, and the adapter's rows read it. Most accessors are synchronized on the object, but the
 * fields are public, and direct field writes such as the parsers' take no lock. The bookinfo
 * accessors are not synchronized.
 */
package com.galnovik.bookcitypage;

import com.galnovik.signaltraveltheworld.R;

public class BookCityModel {
   public String periodid;
   public String pic;
   public String title;
   public String magazinePeriods;
   public String time;
   public String Type;
   public int magazineIsRead;
   public int magazineIsNew;
   public String magazinestyle;
   public String bookinfo;
   public int downcount;
   /**
    * Defaults to the resource id of the not-downloaded drawable, so a new item shows that image
    * until setStateimg changes it.
    */
   public int stateimg = R.drawable.nodown;
   
   public String bookallpage;
   public String bookcurrentpage;
   public String bookisnew;
   
   
   
/**
 * The lock is this object, so it orders only against the other synchronized accessors and not
 * against direct field access.
 */
public synchronized String getPeriodid() {
	return periodid;
}
public synchronized void setPeriodid(String periodid) {
	this.periodid = periodid;
}
public synchronized String getPic() {
	return pic;
}
public synchronized void setPic(String pic) {
	this.pic = pic;
}
public synchronized String getTitle() {
	return title;
}
public synchronized void setTitle(String title) {
	this.title = title;
}
public synchronized String getMagazinePeriods() {
	return magazinePeriods;
}
public synchronized void setMagazinePeriods(String magazinePeriods) {
	this.magazinePeriods = magazinePeriods;
}
public synchronized String getTime() {
	return time;
}
public synchronized void setTime(String time) {
	this.time = time;
}
/**
 * Returns the stored int as it is, not a boolean.
 */
public synchronized int isMagazineIsRead() {
	return magazineIsRead;
}
public synchronized void setMagazineIsRead(int magazineIsRead) {
	this.magazineIsRead = magazineIsRead;
}
public synchronized int isMagazineIsNew() {
	return magazineIsNew;
}
public synchronized void setMagazineIsNew(int magazineIsNew) {
	this.magazineIsNew = magazineIsNew;
}
public synchronized String getMagazinestyle() {
	return magazinestyle;
}
public synchronized void setMagazinestyle(String magazinestyle) {
	this.magazinestyle = magazinestyle;
}
public synchronized int getDowncount() {
	return downcount;
}
public synchronized void setDowncount(int downcount) {
	this.downcount = downcount;
}
public synchronized int getStateimg() {
	return stateimg;
}
public synchronized void setStateimg(int stateimg) {
	this.stateimg = stateimg;
}

public synchronized String getBookallpage() {
	return bookallpage;
}
public synchronized void setBookallpage(String bookallpage) {
	this.bookallpage = bookallpage;
}
public synchronized String getBookcurrentpage() {
	return bookcurrentpage;
}
public synchronized void setBookcurrentpage(String bookcurrentpage) {
	this.bookcurrentpage = bookcurrentpage;
}
public synchronized String getBookisnew() {
	return bookisnew;
}
public synchronized void setBookisnew(String bookisnew) {
	this.bookisnew = bookisnew;
}
public synchronized String getType() {
	return Type;
}
public synchronized void setType(String type) {
	this.Type = type;
}
public String getBookinfo() {
	return bookinfo;
}
public void setBookinfo(String bookinfo) {
	this.bookinfo = bookinfo;
}
   
   
}
