package com.galnovik.share;

import android.content.Context;
import android.widget.Toast;

import com.galnovik.signaltraveltheworld.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Shares to WeChat friends, WeChat Moments and QQ through the Umeng social service: the title,
 * text and address with a picture, then a toast with the outcome. The default shares recommend
 * the app with its QR code.
 */
public class GalnovikShareWeiXin {

	/** The app's recommendation, worded as on the recommend screen. */
	static final String RECOMMEND = "分享来自《享旅游》旅游行业杂志，iphone、Android手机版APP，安装后您可以随时随地地了解全国最新旅游信息！";

	private Context context;

	public GalnovikShareWeiXin(Context context) {
		this.context = context;
	}

	public void shareToWeiXin(String content, String title, String url, UMImage image) {
		// The text is "title content url". A null piece shows as "null".
		share(context, SHARE_MEDIA.WEIXIN, title + " " + content + " " + url, image);
	}

	public void shareToWeiXinCircle(String content, String title, String url, UMImage image) {
		share(context, SHARE_MEDIA.WEIXIN_CIRCLE, title + " " + content + " " + url, image);
	}

	public void shareToQQ(String content, String title, String url, UMImage image) {
		share(context, SHARE_MEDIA.QQ, title + " " + content + " " + url, image);
	}

	public void shareToWeiXinDefault() {
		share(context, SHARE_MEDIA.WEIXIN, RECOMMEND, new UMImage(context, R.drawable.erweimabimg));
	}

	public void shareToWeiXinCircleDefault() {
		share(context, SHARE_MEDIA.WEIXIN_CIRCLE, RECOMMEND, new UMImage(context, R.drawable.erweimabimg));
	}

	public void shareToQQDefault() {
		share(context, SHARE_MEDIA.QQ, RECOMMEND, new UMImage(context, R.drawable.erweimabimg));
	}

	/**
	 * Posts the text and picture to the platform and toasts whether it went out (code 200).
	 */
	static void share(final Context context, SHARE_MEDIA platform, String text, UMImage image) {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Content and image are set just before each share, so every share carries its own.
		service.setShareContent(text);
		service.setShareImage(image);
		service.directShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
				// Only code 200 counts as shared.
				Toast.makeText(context, code == 200 ? "分享成功!" : "分享失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
