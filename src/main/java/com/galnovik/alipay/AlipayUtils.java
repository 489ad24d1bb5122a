/*
 * Runs an Alipay payment on a background thread and hands the outcome back through a Handler. The
 * Handler turns the result string into a success or failure call on the listener given to the
 * constructor.
 */
package com.galnovik.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AlipayUtils {
	private static final int RQF_PAY = 1;
	private OnAlipayResponse onAlipayResponse;

	public AlipayUtils(OnAlipayResponse onAlipayResponse) {
		this.onAlipayResponse = onAlipayResponse;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * listener runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				// Only a status of "9000" counts as success, reported with the fixed tip; every
				// other status is a failure carrying the parsed result's tips.
				if ("9000".equals(result.getResultStatus())) {
					onAlipayResponse.onResponse(OnAlipayResponse.SUCCESS,
							OnAlipayResponse.SUCCESS_TIPS);
				} else {
					onAlipayResponse.onResponse(OnAlipayResponse.FAIL,
							result.getTips());
				}
				break;
			default:
				break;
			}
		}
	};

	public void pay(final Activity activity, final String orderInfo) {
		Thread payThread = new Thread() {
			public void run() {
				PayTask alipay = new PayTask(activity);
				// PayTask.pay waits for the payment to end, which is why it runs on its own
				// thread.
				String result = alipay.pay(orderInfo);
				System.out.println("result=" + result);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		payThread.start();
	}

	public static interface OnAlipayResponse {
		public static int SUCCESS = 1;
		public static int FAIL = 2;

		public static String SUCCESS_TIPS = "支付成功！";

		public void onResponse(int resultCode, String message);
	}
}
