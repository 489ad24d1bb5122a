/*
 * Custom permission names from the app manifest, one for the Baidu location service and one for
 * JPush messages.
 */
package com.galnovik.signaltraveltheworld;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public final static class permission {
        public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public final static String JPUSH_MESSAGE = "com.galnovik.signaltraveltheworld.permission.JPUSH_MESSAGE";
    }
}
