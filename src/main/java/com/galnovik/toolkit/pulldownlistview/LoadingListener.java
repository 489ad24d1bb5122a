package com.galnovik.toolkit.pulldownlistview;

/**
 * Called when the user taps the retry icon of the empty or error panel.
 */
public interface LoadingListener {
	/**
	 * Runs on the main thread, from the click.
	 */
	public void OnRetryClick();
}
