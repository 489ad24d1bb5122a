/*
 * Constants shared by the download service and its broadcast receiver: the broadcast action, the
 * extra key and a handler message code.
 */
package com.galnovik.down.face.sever;

/**
 * 
 * 下载广播使用的常量
 * 
 * 
 */
public class ACTION {
	public static final String StartDown = "com.galnovik.down.MYBROADTASE";  
	public static final int MESSAGE=100;
	/**
	 * For state 0 this extra holds a done count, and for state 2 it holds an error code.
	 */
	public  static final String DownKey= "downLoading"; //已下载的数量
}
