/*
 * Stand-in for the Baidu location SDK's client (a device service that cannot be had here). A
 * request, while started, reports Android's newest last known location from LocationManager,
 * with the city and province that Android's Geocoder gives for it when the options ask for the
 * address; it is looked up off the main thread and handed to the listeners on it, as the SDK
 * does. The one Geocoder asked is geocoder(context), which a test can give addresses through
 * Robolectric's shadow.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private static Geocoder geocoder;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext());
		}
		return geocoder;
	}

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** 0 when the request is made, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final boolean needAddress = option.needAddress;
		new Thread() {
			public void run() {
				final BDLocation location = locate(needAddress);
				main.post(new Runnable() {
					public void run() {
						if (started) {
							for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
								listener.onReceiveLocation(location);
							}
						}
					}
				});
			}
		}.start();
		// Gives 0 even with no listener registered or on rapid repeats, which the SDK refuses with
		// other codes.
		return 0;
	}

	private BDLocation locate(boolean needAddress) {
		BDLocation location = new BDLocation();
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (fix == null) {
			return location;
		}
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		if (needAddress) {
			try {
				List<Address> found = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					location.city = found.get(0).getLocality();
					location.province = found.get(0).getAdminArea();
				}
			} catch (Exception e) {
				// no geocoder service: no address
			}
		}
		return location;
	}
}
