/*
 * Holds one review's author, text, time, reply, reply time and picture.
 */
package com.galnovik.personal.center.model;

public class GetOrderRemarkItem {
	public String remarkName;
	public String remarkContent;
	public String remarkTime;
	public String replyContent;
	public String replyTime;
	public String pic;
}
