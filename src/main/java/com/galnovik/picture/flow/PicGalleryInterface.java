/*
 * Callback PicGallery fires when a single tap is confirmed.
 */
package com.galnovik.picture.flow;

public interface PicGalleryInterface {
	public abstract void PicOnclick();
	
}
