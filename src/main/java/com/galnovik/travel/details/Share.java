/*
 * Helper methods for sharing a news link. One method opens ShareActivity with a platform type
 * code, and a set of overloads hands title, text, link and an image to the share helper for chat,
 * circle or QQ targets. Another opens a mail chooser. Two string helpers prepare text for sharing:
 * one strips markup and shortens it, the other wraps it in 【】 brackets.
 */
package com.galnovik.travel.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnovik.share.GalnovikShareWeiXin;
import com.galnovik.share.ShareActivity;
import com.galnovik.signaltraveltheworld.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * @TODO 分享
 */
public class Share {
	Context context;

	/**
	 * Type codes passed in the "type" extra so that ShareActivity can tell the platform apart.
	 */
	String TENCENT = "1", SINA = "2";
	String WEIXINF = "3";
	String emailText = "分享来自《享旅游》旅游行业杂志，iphone、Android手机版APP，安装后您可以随时随地地了解全国最新旅游信息！官方网站：http://www.travel-site.example";
	public Bitmap bitmap = null;

	public Share(Context context) {
		this.context = context;
	}

	/**
	 * @TODO 跳转界面
	 */
	public void ToIntent(String type, String newsDetails, String title) {

		// "url" carries the link, while the "newsDetails" extra always holds the literal string
		// "newsDetails".
		context.startActivity(new Intent().putExtra("type", type)
				.putExtra("url", newsDetails)
				.putExtra("newsDetails", "newsDetails")
				.putExtra("title", title)
				.setClass(context, ShareActivity.class));

	}

	public void DoOauthVerify(SHARE_MEDIA platform, String newsDetails,
			String title) {
		// Only SINA and TENCENT open the share screen. Any other platform does nothing.
		if (platform == SHARE_MEDIA.SINA) {
			ToIntent(SINA, newsDetails, title);
		} else if (platform == SHARE_MEDIA.TENCENT) {
			ToIntent(TENCENT, newsDetails, title);
		}

	}

	/**
	 * @TODO 分享到微信
	 */
	public void ShareToWeixin(String newsDetails, String content) {
		// The two-argument overloads use a fixed title and the bundled image resource. The longer
		// overloads take the title, text and image from the caller.
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXin(content, "享旅游天下", newsDetails,
				new UMImage(context, R.drawable.erweimabimg));
	}

	/**
	 * @TODO 分享到朋友圈
	 */
	public void ShareToWeixinFriends(String newsDetails, String content) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXinCircle(content, "享旅游天下", newsDetails,
				new UMImage(context, R.drawable.erweimabimg));
	}

	/**
	 * @TODO 分享到微信
	 */
	public void ShareToWeixin(String newsDetails, String content, String title) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXin(content, title, newsDetails,
				new UMImage(context, R.drawable.erweimabimg));
	}

	/**
	 * @TODO 分享到朋友圈
	 */
	public void ShareToWeixinFriends(String newsDetails, String content,
			String title) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXinCircle(content, title, newsDetails,
				new UMImage(context, R.drawable.erweimabimg));
	}

	/**
	 * @TODO 分享到微信
	 */
	public void ShareToWeixin(String newsDetails, String content,
			String descText, UMImage image) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXin(content, descText, newsDetails, image);
	}

	/**
	 * @TODO 分享到朋友圈
	 */
	public void ShareToWeixinFriends(String newsDetails, String content,
			String descText, UMImage image) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToWeiXinCircle(content, descText, newsDetails, image);
	}

	/**
	 * @TODO 分享到QQ
	 */
	public void ShareToQQ(String newsDetails, String content, String descText,
			UMImage image) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToQQ(content, descText, newsDetails, image);
	}

	/**
	 * @TODO 分享到QQ
	 */
	public void ShareToQQ(String newsDetails, String content, String descText) {
		GalnovikShareWeiXin weiXin = new GalnovikShareWeiXin(context);
		weiXin.shareToQQ(content, descText, newsDetails, new UMImage(context,
				R.drawable.erweimabimg));
	}

	/**
	 * @TODO 对邮箱的处理
	 */
	public void sendMail(String content, String url) {
		String[] reciver = new String[] { "test@gmail.com" };
		String subject = "#享旅游#分享一条信息给你";

		// Mail uses ACTION_SEND with the message/rfc822 type, and the chooser lets the user pick a
		// mail app. The body text is content followed directly by url, with no separator between
		// them.
		Intent mail = new Intent(android.content.Intent.ACTION_SEND);
		mail.setType("message/rfc822");
		mail.putExtra("body", "android123 - email sender");
		mail.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		mail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		mail.putExtra(android.content.Intent.EXTRA_TEXT, content + url);
		context.startActivity(Intent.createChooser(mail, "请选择邮件发送软件"));
	}

	/**
	 * @TODO 过滤字符串
	 */
	public String splitAndFilterString(String input, int length) {
		// A null, empty or blank input returns "".
		if (input == null || input.trim().equals("")) {
			return "";
		}
		// 去掉所有html元素,
		String str = input.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll(
				"<[^>]*>", "");
		str = str.replaceAll("&nbsp;", "");
		str = str.replaceAll("", "");
		str = str.trim();
		// 去除字符串中的空格、回车、换行符、制表符
		str = str.replaceAll("[(/>)<]", "");
		str = str.replaceAll("", "");
		str = str.replaceAll("\\s*|\\t*|\\r*|\\n", "");
		str = str.trim();
		// Text longer than 30 characters keeps its first 31 characters plus "......". A
		// 40-character string therefore becomes 37 characters.
		if (str.length() > 30) {
			str = str.substring(0, 30 + 1);
			str += "......";
		}
		return str;
	}

	/**
	 * Removes every 【 and 】 inside the text, then wraps the whole string in one pair. For example,
	 * "【Tour】 Asia" becomes "【Tour Asia】". Null or empty input is returned unchanged.
	 */
	public String addDecorate(String str) {
		if (!TextUtils.isEmpty(str)) {
			str = str.replace("【", "");
			str = str.replace("】", "");
			String o1 = "【";
			String o2 = "】";
			StringBuffer buffer = new StringBuffer(str);
			str = buffer.insert(0, o1).append(o2).toString();
		}
		return str;
	}
}
