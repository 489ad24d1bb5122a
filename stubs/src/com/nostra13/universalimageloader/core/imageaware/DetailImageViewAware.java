/*
 * Stand-in: the app names DetailImageViewAware (travelgency.GalleryAdapter), which no release of
 * universal-image-loader has. It is the library's ImageViewAware, for the zoomable gallery picture.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.widget.ImageView;

public class DetailImageViewAware extends ImageViewAware {

	public DetailImageViewAware(ImageView imageView) {
		super(imageView);
	}
}
