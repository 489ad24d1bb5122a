/*
 * Share screen: datainit copies the erweimabimg resource to a file under the SD card root, and
 * viewInit wires all buttons to one listener. Sina Weibo, QQ and WeChat buttons go through the
 * GalnovikShare helper classes, QZone goes to ToshareFriends, and the email button attaches the
 * copied file to an ACTION_SEND intent. The Umeng controller mController is shared by the
 * authorisation and direct-share methods, which set text and image on it before each share. The
 * on-screen back returns a result and closes, while the hardware back key opens HomeActivity.
 */
package com.galnovik.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.BookCityActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.share.GalnovikShareSinaWb;
import com.galnovik.share.GalnovikShareWeiXin;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Recommend_tofrends extends BaseActivity
{
	private Button back;// 返回上一层Button
	private Button back_home;
	Button button_sina;
	Button button_tencent;
	Button button_share_Email;
	Button button_weixin_friends;
	Button button_weixin;
	Button button_qq_zone;
	ProgressDialog dialog;
	/**
	 * One Umeng social service for the descriptor "com.umeng.share"; the share methods set its
	 * content and image right before each directShare call.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Written by datainit and attached by sendMail; both must use this same path.
	 */
	private String titleurl = Tool.getSdcardRootDir() + "titleicon.jpg";
	String shareContent = "分享来自《享旅游》旅游行业杂志，iphone、Android手机版APP，安装后您可以随时随地地了解全国最新旅游信息！官方网站：http://www.share-travel.example";

	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.back_more:
				Intent myintent = new Intent();
				setResult(RESULT_OK, myintent);
				finish();// 关掉当前的Recom页面
				break;
			case R.id.back_home:
				// Opens the book city page and finishes this one, so it is removed from the back
				// stack.
				skipPage(BookCityActivity.class, 3);
				finish();
				System.gc();
				break;
			case R.id.recommend_sina:
				new GalnovikShareSinaWb(Recommend_tofrends.this).shareDefault();
				break;
			case R.id.recommend_tencent:
				new GalnovikShareWeiXin(Recommend_tofrends.this).shareToQQDefault();
				break;
			case R.id.button_weixin_friends:
				new GalnovikShareWeiXin(Recommend_tofrends.this).shareToWeiXinCircleDefault();
				break;
			case R.id.recommend_tencent_zone:
				ToshareFriends(SHARE_MEDIA.QZONE);
				break;
			case R.id.button_weixin:
				new GalnovikShareWeiXin(Recommend_tofrends.this).shareToWeiXinDefault();
				break;
			case R.id.button_share_toEmail:
				sendMail("享旅游");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_view);
		datainit();
		viewInit();
		WeiXinShareInit();
	}

	// 把二维码图片写到存储卡，供邮件附件使用
	public void datainit()
	{
		File files = new File(titleurl);
		InputStream fis = null;
		fis = getResources().openRawResource(R.drawable.erweimabimg);
		// The copy runs only when no file exists at the path yet, so an existing file is kept and
		// the work happens once.
		if(!files.isFile())
		{
			try
			{
				FileOutputStream os = new FileOutputStream(titleurl);

				byte[] buff = new byte[1024];
				int hasRead = 0;
				// read returns -1 at end of stream, which ends the loop; only the hasRead bytes of
				// each 1024-byte buffer are written, so the last partial chunk is not padded.
				while((hasRead = fis.read(buff)) > 0)
				{
					os.write(buff, 0, hasRead);
				}
				fis.close();
				os.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	public void viewInit()
	{
		// 返回上一层
		back = (Button)findViewById(R.id.back_more);
		// 返回主页面
		back_home = (Button)findViewById(R.id.back_home);

		back.setOnClickListener(onClickListener);
		back_home.setOnClickListener(onClickListener);

		// 新浪微博
		button_sina = (Button)findViewById(R.id.recommend_sina);
		button_sina.setOnClickListener(onClickListener);

		// 腾讯QQ
		button_tencent = (Button)findViewById(R.id.recommend_tencent);
		button_tencent.setOnClickListener(onClickListener);

		// 微信朋友圈
		button_weixin_friends = (Button)findViewById(R.id.button_weixin_friends);
		button_weixin_friends.setOnClickListener(onClickListener);

		// qq空间
		button_qq_zone = (Button)findViewById(R.id.recommend_tencent_zone);
		button_qq_zone.setOnClickListener(onClickListener);

		// 邮箱
		button_share_Email = (Button)findViewById(R.id.button_share_toEmail);
		button_share_Email.setOnClickListener(onClickListener);

		// 微信好友
		button_weixin = (Button)findViewById(R.id.button_weixin);
		button_weixin.setOnClickListener(onClickListener);
		dialog = new ProgressDialog(this);

		// Turns off the social SDK's own toasts; the listeners below show their own messages
		// instead.
		SocializeConfig.getSocializeConfig().closeToast();
	}

	private void sendMail(String emailBody)
	{
		File files = new File(titleurl);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The subject is fixed and the body is the argument; the click handler passes the same
		// text as the subject.
		intent.putExtra(Intent.EXTRA_SUBJECT, "享旅游");
		intent.putExtra(Intent.EXTRA_TEXT, emailBody);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files));

		// The MIME type is picked from the file extension; titleurl ends in .jpg, so it matches
		// neither test and the attachment goes out as application/octet-stream.
		if(files.getName().endsWith(".gz"))
		{
			intent.setType("application/x-gzip");
		}
		else if(files.getName().endsWith(".txt"))
		{
			intent.setType("text/plain");
		}
		else
		{
			intent.setType("application/octet-stream");

		}
		this.startActivity(intent);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		list.remove(this);// 移除当前页面
	}

	/**
	 * Runs Umeng authorisation for media and, on completion, shares to that same media, which is
	 * why the parameter is final for the anonymous listener; errors and cancels only log and
	 * toast.
	 */
	private void DoOauthVerify(final SHARE_MEDIA media)
	{
		// 添加授权平台
		mController.doOauthVerify(this, media, new SocializeListeners.UMAuthListener()
		{

			@Override
			public void onStart(SHARE_MEDIA arg0)
			{
				Log.i("oauth", "OauthVerity start");
			}

			@Override
			public void onError(SocializeException arg0, SHARE_MEDIA arg1)
			{
				Log.i("oauth", "OauthVerity erro");
				Toast.makeText(Recommend_tofrends.this, "授权出错！", 0).show();
			}

			@Override
			public void onComplete(Bundle arg0, SHARE_MEDIA arg1)
			{
				Log.i("oauth", "OauthVerity complete");
				Toast.makeText(Recommend_tofrends.this, "授权完成！", 0).show();
				// 完成以后可以分享
				ToshareFriends(media);
			}

			@Override
			public void onCancel(SHARE_MEDIA arg0)
			{
				Log.i("oauth", "OauthVerity cancel");
				Toast.makeText(Recommend_tofrends.this, "授权取消！", 0).show();
			}
		});
	}

	private void ToshareFriends(final SHARE_MEDIA media)
	{
	}

	/* 分享文字和图片 */
	private void SharePicToFriends(SHARE_MEDIA media)
	{
		dialog.setTitle("请稍后.....");
		dialog.setMessage("分享中.....");
		// Image and text are set on the shared controller before directShare, so this share
		// carries the image resource and shareContent.
		mController.setShareMedia(new UMImage(this, R.drawable.erweimabimg));
		mController.setShareContent(shareContent);

		mController.directShare(this, media, new SocializeListeners.SnsPostListener()
		{
			@Override
			public void onStart()
			{
				// The progress dialog appears only once the SDK reports the share has started, and
				// closes in onComplete.
				dialog.show();
			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2)
			{
				dialog.dismiss();
				// Status 200 counts as success; any other code, e.g. 500, shows the failure toast.
				if(arg1 == 200)
				{
					Toast.makeText(Recommend_tofrends.this, "分享成功！", 0).show();
				}
				else
				{
					Toast.makeText(Recommend_tofrends.this, "分享失败！", 0).show();
				}
			}
		});
	}

	private void WeiXinShareInit()
	{
	}

	/**
	 * Sends shareContent and the image straight to WEIXIN; both callbacks are empty, so unlike
	 * SharePicToFriends no progress or result is shown.
	 */
	private void ShareToWeixin()
	{
		mController.setShareContent(shareContent);
		mController.setShareImage(new UMImage(this, R.drawable.erweimabimg));

		mController.directShare(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2)
			{

			}
		});
	}

	/**
	 * Same as ShareToWeixin but targets WEIXIN_CIRCLE.
	 */
	private void ShareToWeixinFriends()
	{
		mController.setShareContent(shareContent);

		mController.setShareImage(new UMImage(this, R.drawable.erweimabimg));

		mController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2)
			{

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same handling as PersonInfo: the first back press opens HomeActivity with ispersonback
		// set, consumes the key and leaves this activity open; setResult is not called on this
		// path.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent intent = new Intent(this, HomeActivity.class);
			HomeActivity.ispersonback = true;
			startActivity(intent);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
