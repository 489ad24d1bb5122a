package com.galnovik.net.tools;

public class Util {

	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
