/*
 * Stand-in for the Baidu map SDK's map layer (see MapView.getOverlays).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
