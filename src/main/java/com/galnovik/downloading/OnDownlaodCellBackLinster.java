/*
 * Callback pair that reports a download's success or failure with a flag.
 */
package com.galnovik.downloading;

public interface OnDownlaodCellBackLinster{
	void getSuccessResult(boolean flag);
	void getFailResult(boolean flag);
}
