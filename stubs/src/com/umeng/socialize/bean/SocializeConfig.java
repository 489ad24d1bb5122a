/*
 * Stand-in for the Umeng social SDK's settings: only whether the SDK's own toasts show, which
 * the stand-in never shows.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();

	private boolean toast = true;

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void openToast() {
		toast = true;
	}

	public void closeToast() {
		toast = false;
	}
}
