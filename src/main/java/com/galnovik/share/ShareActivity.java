/*
 * Lets the user edit a short message and post it, with an optional image, to one of three social
 * platforms through the Umeng social service. onCreate reads the url, title, newsDetails and type
 * extras, then viewInit wires the buttons, attaches the length watcher and either loads a cached
 * thumbnail or prefills the text with the title and url. The watcher keeps limitcount up to date,
 * and the send button checks it before mapping type to a platform. ShareToSns posts directly when
 * the platform is authorized or is the WeChat circle; otherwise it offers DoOauthVerify, whose
 * success calls ShareToSns again.
 */
package com.galnovik.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.BookCityActivity;
import com.galnovik.down.face.MD5Security;
import com.galnovik.net.tools.Util;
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
import com.umeng.socialize.utils.OauthHelper;
import com.wyl.NetImageView.MydownImage;

import java.io.File;

public class ShareActivity extends BaseActivity {
	private EditText shareContent;
	private TextView inputLimit;// 输入字数限制
	private Button back;
	private Button homepage;
	private Button cancel;
	private Button sendMsg;
	private Context context;
	/**
	 * Maximum message length; the watcher subtracts the text length from it, and dataInit and the
	 * clear button put it back to 126.
	 */
	private int strCount = 126;
	/**
	 * Characters left, negative once the text is longer than strCount; it stays 0 until the first
	 * text change, so sending is allowed before any typing.
	 */
	private int limitcount = 0;
	/**
	 * Stays 0 when the type extra is absent, and the send button then shares nowhere.
	 */
	private int type; // type为1为腾讯微博，为2为新浪微博，为3为微信朋友圈
	/**
	 * Also names the cached image file, through its MD5 hash, when the screen was not opened from
	 * a news detail.
	 */
	public String url = null; // 用于分享的地址
	public MydownImage mydownImage;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * onCreate overwrites this default with the extra, so it is null whenever the extra is
	 * missing.
	 */
	public String newsDetails = "other"; // 判断是否是图文详情跳过来的，非null为图文详情
	ProgressDialog dialog;
	ImageView imageView;
	/**
	 * Image attached to the post: the cached thumbnail or the bundled fallback drawable; it stays
	 * null when opened from a news detail, so no image is attached then.
	 */
	private Bitmap bitmap = null;
	public String shareTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_view);
		context = this;
		newsDetails = getIntent().getStringExtra("newsDetails");
		url = getIntent().getStringExtra("url");
		shareTitle = getIntent().getStringExtra("title");
		getIntentData();// 得到传送过来的分享平台的type
		dataInit();
		viewInit();
	}

	public void dataInit() {
		strCount = 126;

	}

	public void viewInit() {
		back = (Button) findViewById(R.id.backdetails);
		homepage = (Button) findViewById(R.id.homepage);
		cancel = (Button) findViewById(R.id.cancelcontent);
		sendMsg = (Button) findViewById(R.id.sendmsg);
		shareContent = (EditText) findViewById(R.id.shareContent);
		inputLimit = (TextView) findViewById(R.id.inputLimit);
		inputLimit.setText("还可输入  " + 40 + "个字");
		// The watcher is attached before the prefill below, so setText there already updates
		// limitcount and the counter text.
		shareContent.addTextChangedListener(watcher);// 内容输入监听
		back.setOnClickListener(onClickListener);
		homepage.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
		sendMsg.setOnClickListener(onClickListener);
		dialog = new ProgressDialog(this);
		// Umeng toasts are switched off here and turned back on only in onStart for a WeChat
		// circle share.
		SocializeConfig.getSocializeConfig().closeToast();
		imageView = (ImageView) findViewById(R.id.share_imageview);
		// Without newsDetails the post carries the image cached under the url; a missing or
		// unreadable file falls back to the bundled drawable.
		if (newsDetails == null) {
			bitmap = getShereImage(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.finalimg);
				imageView.setImageBitmap(bitmap);
			}
		} else {
			// From a news detail the text is the title directly followed by the url, and the image
			// view is hidden (8 is View.GONE).
			shareContent.setText("");
			shareContent.setText(shareTitle + url);
			imageView.setVisibility(8);
		}

		mController.getConfig().closeToast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		System.gc();
		list.remove(this);
	}

	/**
	 * Leaves type at 0 when the extra is empty; a non-numeric value makes parseInt throw
	 * NumberFormatException out of onCreate.
	 */
	private void getIntentData() {
		String type = getIntent().getStringExtra("type");
		if (!Util.IsEmpty(type))
			this.type = Integer.parseInt(type);
	}

	private void ShareToSns(final SHARE_MEDIA media) {
		if (OauthHelper.isAuthenticated(this, media) || type == 3) {
			// Every post gets the fixed hashtag prefix before the edited text; the image is added
			// only when a bitmap was loaded.
			mController.setShareContent("#享旅游#" + shareContent.getText().toString());
			if (bitmap != null) {
				mController.setShareImage(new UMImage(this, bitmap));
			}
			mController.directShare(this, media, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					Log.i("ljs", "start to share");
					if (type != 3) {
						dialog.setTitle("请稍后......");
						dialog.setMessage("分享中.....");
						dialog.show();
					} else {
						SocializeConfig.getSocializeConfig().openToast();
					}
				}

				@Override
				public void onComplete(SHARE_MEDIA arg0, int arg1,
						SocializeEntity arg2) {
					Log.i("ljs", "complete to share");
					// A WeChat circle completion is ignored here. Status 200 counts as success:
					// the bitmap is recycled and the screen closes, while any other code keeps the
					// screen open for another try.
					if (type != 3) {
						dialog.dismiss();
						if (arg1 == 200) {
							Toast.makeText(ShareActivity.this, "分享成功!", 0)
									.show();
							if (bitmap != null) {
								bitmap.recycle();
							}
							finish();
						} else {
							Toast.makeText(ShareActivity.this, "分享失败!", 0).show();
						}
					}

				}
			});
		} else {
			// The negative button starts OAuth for the same platform; the positive one only
			// dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("未检测到授权账号!是否跳转到授权页面?");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DoOauthVerify(media);
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}

	/**
	 * On completion it calls ShareToSns again, so the post goes out without another tap; errors
	 * and cancellation only show a toast.
	 */
	private void DoOauthVerify(final SHARE_MEDIA media) {
		mController.doOauthVerify(this, media, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA arg0) {
				Log.i("ljs", "OauthVerity start");
			}

			@Override
			public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
				Log.i("ljs", "OauthVerity erro");
				Toast.makeText(ShareActivity.this, "授权出错！", 0).show();
			}

			@Override
			public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
				Log.i("ljs", "OauthVerity complete");
				ShareToSns(media);
				Toast.makeText(ShareActivity.this, "授权完成！", 0).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				Log.i("ljs", "OauthVerity cancel");
				Toast.makeText(ShareActivity.this, "授权取消！", 0).show();
			}

		});
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: 130 characters give 126 - 130 = -4, shown in red, and the send button
			// refuses while limitcount is below zero.
			limitcount = strCount - s.length();
			if (s.length() <= 126) {
				limitcount = strCount - s.length();
				inputLimit.setTextColor(Color.BLACK);
				inputLimit.setText("还可输入  " + limitcount + "个字");
			} else {
				inputLimit.setTextColor(Color.RED);
				inputLimit.setText("内容已超出  " + limitcount + "个字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.backdetails:
				finish();
				bitmap = null;
				if (bitmap != null) {
					bitmap.recycle();
				}

				break;
			case R.id.homepage:
				startActivity(getIntent().setClass(context,
						BookCityActivity.class));
				finish();
				bitmap = null;
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			case R.id.cancelcontent:
				// setText fires the watcher, which shows 126 left; limitcount is then set to 0,
				// which the send check treats like any non-negative count.
				shareContent.setText("");
				limitcount = 0;
				strCount = 126;

				break;
			case R.id.sendmsg:
				if (limitcount < 0) {
					Toast.makeText(context, "字数以超了，请删除部分在分享!",
							Toast.LENGTH_LONG).show();
				} else {
					// Type 1 maps to Tencent Weibo, 2 to Sina Weibo and 3 to the WeChat circle.
					if (type == 1) {
						ShareToSns(SHARE_MEDIA.TENCENT);
					} else if (type == 2) {
						ShareToSns(SHARE_MEDIA.SINA);
					} else if (type == 3) {
						ShareToSns(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds the path from the storage root, images/, the MD5 of url and .jpg, then stores the
	 * decoded result in the bitmap field and returns that field; when hashing or decoding throws,
	 * the field keeps its earlier value.
	 */
	private Bitmap getShereImage(String url) {
		String Imagepath = Tool.getSdcardRootDir() + "images/";
		try {
			String imagefilepath = Imagepath + MD5Security.md5(url) + ".jpg";
			File file = new File(imagefilepath);
			long size = file.getTotalSpace();
			this.bitmap = getSmallBitmap(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.bitmap;
	}

	/**
	 * Returns 1 when the image fits both bounds, otherwise the smaller of the rounded ratios.
	 * Example with 240x320: a 1000x800 image gives round(800/320) = 3 and round(1000/240) = 4, so
	 * 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight, the
	 * second decodes pixels at the sample size for a 240x320 target.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 240, 320);
		// Must be reset before the second call, otherwise that call would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
