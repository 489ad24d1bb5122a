/*
 * Stand-in for the Umeng social SDK's share service, a sign-in and share service that cannot be
 * had here. It keeps the content and picture set on it; signing in to a platform always
 * succeeds and is remembered (OauthHelper), and a share always goes out (code 200), each answer
 * posted to the main thread as the SDK's callbacks come.
 */
package com.umeng.socialize.controller;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	/** The platforms signed in to, read by OauthHelper. */
	public static final Set<SHARE_MEDIA> authenticated = new HashSet<SHARE_MEDIA>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private String content;
	private UMImage image;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		main.post(new Runnable() {
			public void run() {
				authenticated.add(platform);
				listener.onComplete(new Bundle(), platform);
			}
		});
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		main.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}
}
