/*
 * Stand-in for Umeng's update check (an app-store service that cannot be had here): a check
 * answers the listener set by then, later on the main thread as the SDK does, "no update"
 * (status 1), so no update dialog is ever shown. A check asked for while one is pending joins it.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	private static final Runnable answer = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onUpdateReturned(1, null);
			}
		}
	};

	public static void update(Context context) {
		Handler main = new Handler(Looper.getMainLooper());
		main.removeCallbacks(answer);
		main.post(answer);
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * Shows nothing in this stub, unlike Umeng's, which opens its update dialog for the response.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
