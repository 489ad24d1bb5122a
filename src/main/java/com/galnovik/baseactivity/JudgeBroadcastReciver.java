/*
 * Broadcast receiver that, on each broadcast it is registered for, checks mobile and Wi-Fi state
 * and sends message 0 or 1 to the handler given at construction. It also maps a network-type
 * message string to a status string.
 */
package com.galnovik.baseactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * 判断网络是否连接
 */
public class JudgeBroadcastReciver extends BroadcastReceiver {

	Context context;
	private Handler handler;
	/**
	 * Built in the constructor and used only by joudgeNetWorkIsUser to recheck mobile or Wi-Fi
	 * connectivity.
	 */
	private NetWorkTools netWorkClass;
//------------------------网络初始化----------------------------------------------------	

	public JudgeBroadcastReciver(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		// 初始化
		netWorkClass = new NetWorkTools(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
// ---------------------------------------网络判断---------------------------------------------
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Offline is reported when each network is either absent (null NetworkInfo) or
		// disconnected; otherwise message 1 is sent.
		if ((null == mobNetInfo || !mobNetInfo.isConnected())
				&& (null == wifiNetInfo || !wifiNetInfo.isConnected())) {
			// The handler decides what 0 and 1 mean; this receiver only sends the empty message.
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	// 对网络判断结果进行处理
	public String joudgeNetWorkIsUser(String netWorkTyle) {
		String result = "";
		// Matches the input exactly against three fixed texts. The mobile and Wi-Fi branches
		// recheck live connectivity, and any other text yields the "please wait, connecting"
		// message. A null argument throws NullPointerException.
		if (netWorkTyle.equals("您当前使用的是net网络!")) {// 接入点是net

			result = "当前NET网络已连接!";

		} else if (netWorkTyle.equals("您当前使用的是中国移动代理wap网络!")) {// 接入点是wap

			if (!netWorkClass.isMobileConnected()) {

				result = "当前中国移动网络不可用!";

			} else {

				result = "当前中国移动网络可用!";
			}

		} else if (netWorkTyle.equals("您当前使用的是wifi网络!")) {// 接入点是wifi

			if (!netWorkClass.isWifiConnected()) {//没网络

				result = "当前wifi网络不可用!";

			} else {

				result = "当前wifi网络可用！";
			}

		} else {

			result = "请稍等正在连接网络。。。";

		}
		return result;
	}
}
