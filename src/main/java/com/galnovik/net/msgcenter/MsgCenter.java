package com.galnovik.net.msgcenter;

/**
 * The message centre: one per process, created with the application.
 */
public class MsgCenter {

	private static MsgCenter instance;

	private MsgCenter() {
	}

	/**
	 * Synchronized so two threads asking first cannot create two instances.
	 */
	public static synchronized MsgCenter getInstance() {
		if (instance == null) {
			instance = new MsgCenter();
		}
		return instance;
	}
}
