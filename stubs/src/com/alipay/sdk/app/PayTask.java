/*
 * Stand-in for Alipay's payment (billing, which cannot be had here). pay answers, in Alipay's
 * result form, that the user cancelled (6001). Only a test's own call to answerPaid(true) makes
 * it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	/** For tests only: whether the next payments answer paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once on any thread; Alipay's pay blocks until the user has finished paying, so it
	 * is called off the main thread.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
