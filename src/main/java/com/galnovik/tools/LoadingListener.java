/*
 * Callback for LoadingHelper's retry image; LoadingAgain runs after the panel has switched back to
 * loading.
 */
package com.galnovik.tools;

public interface LoadingListener {
	public void LoadingAgain();
}
