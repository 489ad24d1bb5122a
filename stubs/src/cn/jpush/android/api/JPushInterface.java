/*
 * Stand-in for the JPush push service: no push server can be had, so it only keeps the
 * service's state. Push messages reach the app as the broadcasts MessageReceiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
