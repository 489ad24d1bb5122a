/*
 * Stand-in for the JPush push service: no push server can be had, so it only keeps the
 * service's state (stopped, alias) and answers setAlias through its callback, later on the main
 * thread, with success (0). Push messages reach the app as the broadcasts MessageReceiver
 * listens for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	private static boolean stopped;
	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
