/*
 * Once attach() installs it as the default handler, any thread's uncaught exception has its stack
 * trace logged, then the process exits with status 10.
 */
package com.galnovik.baseactivity;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHanlder implements Thread.UncaughtExceptionHandler {

	public static void attach() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHanlder());
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (null != ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			Log.e("CrashReportHanlder", sw.toString());
		}
		System.exit(10);
	}

}
