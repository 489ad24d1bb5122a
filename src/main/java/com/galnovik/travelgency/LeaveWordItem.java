/*
 * One board row: a user message with its reply, or a reply row alone.
 */
package com.galnovik.travelgency;

public class LeaveWordItem {
	
	public String userName;
	public boolean isReply;
	public String comment;
	public String time;
	public String replytime;
	public String reply;
	public String replyto;
	
	
}
