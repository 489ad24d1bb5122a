package com.galnovik.picture.flow;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The zoomable gallery's adapter for a list of picture addresses: travelgency's GalleryAdapter
 * given the list at once.
 */
public class GalleryAdapter extends com.galnovik.travelgency.GalleryAdapter {

	public GalleryAdapter(Activity context, ArrayList<String> urls) {
		super(context);
		// The base needs no further call; the gallery has its pages from construction.
		setData(urls);
	}
}
