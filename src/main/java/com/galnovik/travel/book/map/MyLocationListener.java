/*
 * Receives fixes from a Baidu LocationClient whose options it sets when built. Each fix stores the
 * latitude and longitude and turns them into a GeoPoint. If a map controller was given, the map
 * moves to that point. The coordinates are then passed as strings to the context, which must be a
 * BookListActivity for the casts, and its data load is started.
 */
package com.galnovik.travel.book.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnovik.travel.book.BookListActivity;

public class MyLocationListener implements BDLocationListener {
	Context mContext;
	MapController mMapController;
	GeoPoint point = null;
	Double latitude;
	Double longitude; 
	LocationClient mLocationClient;
	LocationClientOption option;

	public MyLocationListener(Context context, LocationClient mClient) {
		super();
		mContext = context;
		mLocationClient = mClient;
		setListenerOption();
	}

	public MyLocationListener(Context context, MapController controller,
			LocationClient mClient) {
		super();
		this.mContext = context;
		this.mMapController = controller;
		mLocationClient = mClient;
		setListenerOption();
	}

	/**
	 * Reuses an existing option object, asks for high-accuracy bd09ll coordinates with address and
	 * device direction and no cache, then applies them to the client, so the client must not be
	 * null.
	 */
	private void setListenerOption() {
		if (option == null)
			option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.disableCache(true);
		option.setProdName("享旅游");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix with a client present asks for another fix and skips the update.
		if (location == null && mLocationClient != null) {
			mLocationClient.requestLocation();
			return;
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// Degrees are scaled to integer millionths, so 39.9 becomes 39900000; the cast truncates
		// any remaining fraction.
		point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		// Only the three-argument constructor sets the controller; with the two-argument one no
		// map animation happens.
		if (mMapController != null)
			mMapController.animateTo(point);

		((BookListActivity) mContext).setCoordinatePoint(latitude + "",
				longitude + "");
		((BookListActivity) mContext).doLoadData();

	}

}
