/*
 * Stand-in for the Baidu map SDK's result of a walking route (see MKSearchListener; MKSearch makes none).
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
