/*
 * Stand-in for the Baidu location SDK's fix (see LocationClient). Without a fix its latitude and
 * longitude are 4.9E-324, as the SDK reports then.
 */
package com.baidu.location;

public class BDLocation {

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String city;
	String province;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
