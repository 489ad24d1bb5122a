/*
 * Declares a single no-argument callback, `onRefreshFoot`, for footer refresh events.
 */
package com.galnovik.firstpagegriditem;

public interface OnRefreshFooter {
	public void onRefreshFoot();
	
}
