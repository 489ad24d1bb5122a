/*
 * Stand-in for the Baidu map SDK's map events (see MapView, which draws no map and sends none).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onMapMoveFinish();
}
