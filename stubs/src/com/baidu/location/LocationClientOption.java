/*
 * Stand-in for the Baidu location SDK's settings (see LocationClient): only whether the fix
 * should carry its address counts here.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	public void setAddrType(String type) {
		needAddress = "all".equals(type);
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setProdName(String name) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
