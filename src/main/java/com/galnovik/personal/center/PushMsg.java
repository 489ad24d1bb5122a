package com.galnovik.personal.center;

/**
 * Holds no fields or methods.
 */
public class PushMsg {

}
