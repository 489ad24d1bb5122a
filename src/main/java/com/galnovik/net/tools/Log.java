package com.galnovik.net.tools;

/**
 * The app's log: writes to Android's log.
 */
public class Log {

	public static void i(String tag, String msg) {
		// Every call passes through; there is no switch to silence logging.
		android.util.Log.i(tag, msg);
	}
}
