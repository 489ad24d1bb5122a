/*
 * Plain holder of one pushed message as three strings, its text, extras and time, each set through
 * a setter.
 */
package com.galnovik.sqlite.db;

/**
 * One pushed message of the message centre.
 */
public class PushMsg {

	private String message;
	private String extras;
	/**
	 * Kept as a string, so no date parsing or format is applied here.
	 */
	private String time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
