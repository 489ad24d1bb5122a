/*
 * Stand-in for Umeng analytics: page statistics are not sent anywhere, so it does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
