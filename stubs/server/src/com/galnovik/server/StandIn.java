package com.galnovik.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the server stand-in once per JVM and waits, by idling the main looper, for
 * the app's answers.
 */
public class StandIn {

	public static void start() {
		StandInServer.start();
	}

	/** Places an order for the user as a booking endpoint does; the map is the live order. */
	public static Map<String, Object> placeOrder(String type, String uid, Map<String, Object> fields) {
		return Orders.place(type, uid, fields);
	}

	/** Registers a line operator with password 123456, as the register screen does. */
	public static void register(String name) {
		Map<String, String> p = new java.util.HashMap<String, String>();
		p.put("username", name);
		p.put("pwd", "123456");
		p.put("type", "2");
		Accounts.register(p);
	}

	/** The last SMS code sent to the mobile number, as the user's phone receives it. */
	public static String smsCode(String mobile) {
		return Accounts.codes.get(mobile);
	}

	/** The place that the server holds for the user (Data/SetArea), "longitude,latitude", or null. */
	public static String area(String uid) {
		String[] area = Personal.areas.get(uid);
		return area == null ? null : area[0] + "," + area[1];
	}

	/** The next request to the route (such as "Data/GetMenu") fails, as one to the back-end can. */
	public static void failNext(String route) {
		StandInServer.failNext.add(route);
	}

	/** Idles the main looper until done holds (at most 10 s). */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/** A scene's answer: status 1 and the item on OnSuccess, else status and info of OnFailed. */
	public static class Answer implements OnSceneCallBack {
		public Object data;
		public int status;
		public String info;
		public boolean done, onMain;

		public void OnSuccess(Object data, NetSceneBase netScene) {
			this.data = data;
			status = ((BaseJsonItem) data).status;
			info = ((BaseJsonItem) data).info;
			answered();
		}

		public void OnFailed(int status, String info, NetSceneBase netScene) {
			this.status = status;
			this.info = info;
			answered();
		}

		private void answered() {
			onMain = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}

		public Answer await() {
			idleUntil(() -> done);
			return this;
		}
	}
}
