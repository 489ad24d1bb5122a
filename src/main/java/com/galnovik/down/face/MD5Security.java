package com.galnovik.down.face;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits (used to name cached image files).
 */
public class MD5Security {

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Two digits per byte keep the result at 32 characters, e.g. byte 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
