/*
 * Receives a broadcast and registers the app with the WeChat SDK, creating the API object from the
 * receiving context with no app id and then passing the id to registerApp.
 */
package com.galnovik.weixin.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		final IWXAPI api;
		api=WXAPIFactory.createWXAPI(context,null);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
