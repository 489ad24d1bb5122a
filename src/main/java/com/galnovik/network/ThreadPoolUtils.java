/*
 * Runs scene requests, including BtHttp's, on one shared pool.
 */
package com.galnovik.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the scenes run on.
 */
public class ThreadPoolUtils {

	/**
	 * At most five requests run at once; the others wait in the queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
