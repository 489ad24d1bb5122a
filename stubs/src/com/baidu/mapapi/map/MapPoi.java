/*
 * Stand-in for the Baidu map SDK's tapped place (see MKMapViewListener; the plain MapView sends none).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
