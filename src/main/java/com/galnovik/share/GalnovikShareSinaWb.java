/*
 * Recommends the app on Sina Weibo with the QR-code picture through Umeng. When Weibo is already
 * authorised it posts at once. Otherwise it runs Umeng's OAuth first and posts only when that
 * completes, toasting on error or cancel.
 */
package com.galnovik.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.galnovik.signaltraveltheworld.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

/**
 * Recommends the app on Sina Weibo through the Umeng social service, signing in to Weibo first
 * when no account is bound.
 */
public class GalnovikShareSinaWb {

	private Activity activity;

	public GalnovikShareSinaWb(Activity activity) {
		this.activity = activity;
	}

	public void shareDefault() {
		if (OauthHelper.isAuthenticated(activity, SHARE_MEDIA.SINA)) {
			post();
			return;
		}
		// Uses the same service key as GalnovikShareWeiXin.share.
		UMServiceFactory.getUMSocialService("com.umeng.share").doOauthVerify(activity, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						// The toast reports an authorisation error; nothing is posted.
						Toast.makeText(activity, "授权出错！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						post();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						// The toast reports a cancelled authorisation; nothing is posted.
						Toast.makeText(activity, "授权取消！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void post() {
		// Goes through GalnovikShareWeiXin.share, so the text, picture and the success toast on
		// code 200 are the same as for the WeChat and QQ shares.
		GalnovikShareWeiXin.share(activity, SHARE_MEDIA.SINA, GalnovikShareWeiXin.RECOMMEND,
				new UMImage(activity, R.drawable.erweimabimg));
	}
}
