/*
 * Declares a single no-argument callback, `onRefreshHead`, for header refresh events.
 */
package com.galnovik.firstpagegriditem;

public interface OnRefreshHeader {
	public void onRefreshHead();
}
