/*
 * Stand-in for the Baidu map SDK's BMapManager (a renderer and a device service that cannot be
 * had here). It keeps the listener it is given and answers it: network state 0, key accepted.
 * It keeps its context for MKSearch's geocoding.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		listener.onGetPermissionState(0);
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
