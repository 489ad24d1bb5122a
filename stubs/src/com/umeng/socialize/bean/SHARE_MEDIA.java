/*
 * Stand-in for the Umeng social SDK's platform list (a sign-in and share service that cannot be
 * had here): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
