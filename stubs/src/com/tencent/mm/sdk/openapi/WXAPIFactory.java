/*
 * Stand-in for the WeChat SDK (WeChat and its payments cannot be had here; billing). The intent
 * that WeChat would hand back after a payment is answered as a payment (type 5) that the user
 * cancelled (errCode -2). Only a test's own call to answerPaid(true) makes it answer paid (0).
 * A pay request is answered as WeChat answers it: by starting the app's wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static boolean paid;

	/** For tests only: whether the next payments answer paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			// Any intent, even one WeChat did not send, is answered here; the SDK returns false
			// for an intent it does not recognise.
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
					public int getType() {
						return 5;
					}
				};
				resp.errCode = paid ? 0 : -2;
				handler.onResp(resp);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (req.getType() == 5) {
					context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}
		};
	}
}
