/*
 * Stand-in for the Umeng social SDK's sign-in check: whether UMSocialService.doOauthVerify has
 * signed in to the platform.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class OauthHelper {

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return UMSocialService.authenticated.contains(platform);
	}
}
