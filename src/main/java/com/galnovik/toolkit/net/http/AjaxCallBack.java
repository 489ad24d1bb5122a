package com.galnovik.toolkit.net.http;

/**
 * Answer of a BtHttp request, on the main thread; override what you need.
 */
public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	/**
	 * errorNo is -1 for a reply not read into the bean, -2 when no reply came, else the HTTP
	 * status.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
