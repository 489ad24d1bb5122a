/*
 * Stand-in for the Baidu map SDK's address result (see MKSearch): type 0 a point found for an
 * address, 1 an address found for a point.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
	public int type;
	public String strAddr;
}
