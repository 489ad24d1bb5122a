package com.galnovik.travel.details;

import android.app.Activity;
import android.content.Context;

import com.galnovik.travelgency.GalleryAdapter;

/**
 * The picture viewer's adapter: travelgency's zoomable gallery adapter, for the screen it is
 * given.
 */
public class PactureAdapter extends GalleryAdapter {

	public PactureAdapter(Context context) {
		super((Activity) context);
	}
}
