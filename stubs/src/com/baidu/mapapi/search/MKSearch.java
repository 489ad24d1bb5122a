/*
 * Stand-in for the Baidu map SDK's search (a map service that cannot be had here). Only the
 * reverse geocoding that the app asks for: the address comes from Android's Geocoder (the
 * location stand-in's, through the map manager's context; none without a manager), looked up off
 * the main thread and handed to the listener on it, as the SDK does.
 */
package com.baidu.mapapi.search;

import java.util.List;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	/** 0 when the search is made. */
	public int reverseGeocode(final GeoPoint point) {
		final MKSearchListener to = listener;
		new Thread() {
			public void run() {
				final MKAddrInfo info = new MKAddrInfo();
				info.geoPt = point;
				info.type = 1;
				info.strAddr = "";
				try {
					List<Address> found = LocationClient.geocoder(manager.context).getFromLocation(
							point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 1);
					if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
						info.strAddr = found.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
					// no manager or no geocoder service: no address
				}
				main.post(new Runnable() {
					public void run() {
						if (listener == to) {
							to.onGetAddrResult(info, 0);
						}
					}
				});
			}
		}.start();
		return 0;
	}

	public void destory() {
		listener = null;
	}
}
