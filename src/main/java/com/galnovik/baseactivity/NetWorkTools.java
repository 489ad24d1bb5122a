/*
 * Answers whether the mobile or the wifi network is connected by asking the system
 * ConnectivityManager, fetched once in the constructor, for that network's NetworkInfo. A missing
 * NetworkInfo counts as not connected, so neither method returns true for a network the device
 * lacks.
 */
package com.galnovik.baseactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the mobile and the wifi network are connected.
 */
public class NetWorkTools {

	private ConnectivityManager manager;

	public NetWorkTools(Context context) {
		manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isMobileConnected() {
		return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	public boolean isWifiConnected() {
		return isConnected(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
	}

	private boolean isConnected(NetworkInfo info) {
		return info != null && info.isConnected();
	}
}
