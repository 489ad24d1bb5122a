/*
 * Stand-in for the Baidu map SDK's map controller: keeps the centre and zoom of its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	float zoom;

	MapController() {
	}

	public void enableClick(boolean enable) {
	}

	public float setZoom(float level) {
		zoom = level;
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
