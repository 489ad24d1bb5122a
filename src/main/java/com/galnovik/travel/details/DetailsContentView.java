/*
 * Shows one news or travel item in detail. onCreate reads the item id, bar title and info type
 * from the intent, and contentViewInit wires the views and, when online, requests the details
 * through DoNewsDetailsOnscene. callBack1 fills the title, time, HTML body, price and visa views.
 * It also keeps border and order_tag, which the booking button reads later to open a booking list,
 * booking details or an expired-line dialog. Share picks from MyDiaolg come back as messages on
 * handler, which uses the first loaded item; the back key and back button both finish with result
 * 1002 carrying the bar index.
 */
package com.galnovik.travel.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.down.face.CustomerToast;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.OrderRemarkActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.travel.book.BookDetailsActivity;
import com.galnovik.travel.book.BookListActivity;
import com.galnovik.travel.mywebview.MyWebView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DetailsContentView extends BaseActivity {

	/**
	 * Starts as an empty list in contentViewInit and is replaced by the response list in
	 * callBack1; handler reads an empty list as "not loaded yet" and drops share messages.
	 */
	public List<GetNewsDetailsModel> getNewsDetailsData; // 存储模块条目中新闻详情数据
	private ScrollView scrollView; // 滚动界面
	private MyDiaolg myDiaolg;// 分享弹框
	private Context context;
	Intent intent;
	private Button backTop;
	private Button backbuttom;
	private Button shere;
	private Button leaveMessage;
	/**
	 * Copied from the loaded item; the booking click turns an empty value into "1" before storing
	 * it as an integer on the application object.
	 */
	private String border = "";
	private ProgressBar load_layout; // 加载新闻主题内容界面
	private Share shared;
	private Button details_back; // 返回
	private Button details_book; // 预定
	private Button details_to_bookself; // 旅游公司导航头条的订阅
	/**
	 * Read from the "bar_index" extra, default 1, and handed back to the caller by back().
	 */
	private int currentBarIndex;
	private LoaginDialog magazine_dialog;
	private TextView bartitle;
	private int phoneResolution_weight; // 获得手机屏幕像素的宽
	private Button faildata;
	public int down_y = 0;
	public int move_y = 0;
	private LinearLayout otheroptern;
	private LinearLayout progressbar_directorydetails;// 详情页载入旋转
	private MyWebView details_visa;
	private MyWebView details_price;
	private LinearLayout radioGroup1;
	RelativeLayout relative_top;
	TextView textView1;
	LoaginDialog outDialog;
	// 我的预订控制点
	private String order_tag;
	private LinearLayout toLiner;

	private boolean isHidenButton;
	boolean istouch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailscontent_view);
		context = this;
		intent = new Intent();
		// Missing extras give 1 for the bar index and null for the id and title strings.
		currentBarIndex = getIntent().getIntExtra("bar_index", 1);
		newsId = getIntent().getStringExtra("newsId");
		newsBarTitle = getIntent().getStringExtra("newsBarTitle");
		Display display = getWindowManager().getDefaultDisplay();
		// Screen width in pixels, used to pick the title text size.
		phoneResolution_weight = display.getWidth();

		Log.e("getintent()", "" + getIntent());
		Log.e("getintent()", "" + getIntent().getStringExtra("adinfo_type"));
		// A numeric extra becomes the new app-wide info type and an empty one keeps the stored
		// type. A missing extra throws on length() and a non-numeric one throws in parseInt; both
		// land in the catch, which also falls back to the stored type.
		try {
			if (getIntent().getStringExtra("adinfo_type").length() > 0
					&& getIntent().getStringExtra("adinfo_type") != null) {
				info_type = getIntent().getStringExtra("adinfo_type");
				BtAPP.getInstance().info_type = Integer.parseInt(info_type);
			} else {
				info_type = BtAPP.getInstance().info_type + "";
			}
		} catch (Exception e) {
			info_type = BtAPP.getInstance().info_type + "";
		}

		contentViewInit();
		mHandler = new Handler();

	}

	int clicknum;
	String info_type;
	private String newsId; // 存储点击新闻条目的 id 号
	private String newsBarTitle; // 存储点击新闻主题列表的当前标题栏标题
	TextView detailsTitle, detailsTime; // 新闻主题、新闻时间
	MyWebView detailsDescription; // 新闻内容信息
	/**
	 * 初始化界面
	 */
	public void contentViewInit() {
		progressbar_directorydetails = (LinearLayout) findViewById(R.id.progressbar_directorydetails);
		otheroptern = (LinearLayout) findViewById(R.id.otheroptern);
		faildata = (Button) findViewById(R.id.faildata);
		details_back = (Button) findViewById(R.id.back);
		details_book = (Button) findViewById(R.id.details_book);
		details_book.setOnClickListener(onClickListener);
		details_to_bookself = (Button) findViewById(R.id.bookself);

		bartitle = (TextView) findViewById(R.id.bartitle);
		bartitle.setText(newsBarTitle);

		backbuttom = (Button) findViewById(R.id.backbuttom);
		shere = (Button) findViewById(R.id.shere);
		leaveMessage = (Button) findViewById(R.id.leaveMessage);

		details_back.setOnClickListener(onClickListener);
		details_to_bookself.setOnClickListener(onClickListener);
		backbuttom.setOnClickListener(onClickListener);
		leaveMessage.setOnClickListener(onClickListener);
		shere.setOnClickListener(onClickListener);

		details_price = (MyWebView) findViewById(R.id.details_price);
		details_visa = (MyWebView) findViewById(R.id.details_visa);

		// handler is a field initializer, so it already exists here; MyDiaolg posts the chosen
		// share target back to it as a message code.
		myDiaolg = new MyDiaolg(context, handler);
		shared = new Share(context);
		// Stays empty until a successful response, which keeps handler from sharing before the
		// details have loaded.
		getNewsDetailsData = new ArrayList<GetNewsDetailsModel>();

		// 负责显示新闻条目的主题
		detailsTitle = (TextView) findViewById(R.id.newsDetailsTitle);
		detailsTitle
				.setTextSize(Tool
						.accordingTophoneResolutionSetTextSize_2(phoneResolution_weight));

		// 显示新闻时间
		detailsTime = (TextView) findViewById(R.id.newsDetailsTime);
		// 负责显示新闻条目的下方的描述
		detailsDescription = (MyWebView) findViewById(R.id.newsdescription);
		// JavaScript is switched on only for the body view; the price and visa views are not
		// changed here.
		detailsDescription.getSettings().setJavaScriptEnabled(true);

		// 负责加载显示的界面
		load_layout = (ProgressBar) findViewById(R.id.load_layout);
		textView1 = (TextView) findViewById(R.id.textView1);
		Log.e("Details", "details");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		toLiner = (LinearLayout) findViewById(R.id.toLiner);
		toLiner.setOnClickListener(onClickListener);
		radioGroup1 = (LinearLayout) findViewById(R.id.radioGroup1);
		// Without a connection no request is sent, so neither callback runs and the page keeps its
		// initial layout.
		if (Tool.isConn(context)) {
			requestNewsDetails(newsId);
		}
	}

	/**
	 * Shows the loading layout (0 is View.VISIBLE) and starts the request, sending info_type and
	 * the account's user type along with the id; the answer arrives in callBack1.
	 */
	public void requestNewsDetails(String newsId) {
		progressbar_directorydetails.setVisibility(0);
		DoNewsDetailsOnscene newsDetailsOnscene = new DoNewsDetailsOnscene();
		newsDetailsOnscene.doScene(callBack1, newsId, info_type, AccountManager.getinstance().getUsertype());
	}

	public OnSceneCallBack callBack1 = new OnSceneCallBack() {

		@Override
		public void OnSuccess(Object data, NetSceneBase netScene) {
			// The response must hold at least one item: get(0) throws on an empty list.
			getNewsDetailsData = ((NewsDetailsResult) data) // 把数据的内容（包含json格式的数据）转成实体类，然后赋值给自己定义的return list集合
					.getNewsDetailsItem;
			GetNewsDetailsModel getNewsDetailsModel = getNewsDetailsData.get(0);

			// Kept in fields because the booking button reads them on click, not at load time.
			border = getNewsDetailsModel.border;
			order_tag = getNewsDetailsModel.order_tag;
			BtAPP.getInstance().newsDBsqlite
					.insetNewsDetailsData(getNewsDetailsModel);
			// 将新闻列表数据显示到界面
			setViewContent(getNewsDetailsData); // 将数据显示到界面
			// 8 is View.GONE.
			faildata.setVisibility(8);
			// Price and visa HTML come from the result's item, not from the list used for title
			// and body.
			String details_pricecontent = ((NewsDetailsResult) data).item.price;
			String details_visacontent = ((NewsDetailsResult) data).item.visa;

			progressbar_directorydetails.setVisibility(8);

			// The charset travels inside the MIME type, so non-ASCII text renders correctly even
			// though the encoding argument is null.
			details_price
					.loadData(details_pricecontent, "text/html; charset=UTF-8",
							null);
			details_visa
					.loadData(details_visacontent, "text/html; charset=UTF-8",
							null);
		}

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			progressbar_directorydetails.setVisibility(0);
			CustomerToast.showToast(context, "数据加载失败！");
			load_layout.setVisibility(View.GONE);
			textView1.setText("当前暂无数据");
			faildata.setVisibility(8);
		}

	};

	private Handler mHandler;
	PointF downP = new PointF();
	PointF curP = new PointF();
	int count = 0;

	/**
	 * Scrolls so the bottom of toLiner meets the bottom of the scroll view: content 2000 px high
	 * in an 800 px view gives scrollTo(0, 1200); when the content is no taller than the view, off
	 * is 0 or less and nothing moves.
	 */
	private Runnable mScrollToBottom = new Runnable() {
		@Override
		public void run() {
			int off = toLiner.getMeasuredHeight() - scrollView.getHeight();
			if (off > 0) {
				scrollView.scrollTo(0, off);
			}
		}
	};

	/**
	 * 将新闻列表数据显示到界面
	 * */
	public void setViewContent(List<GetNewsDetailsModel> list) {
		// Only the first item is shown; each of title, time and body is hidden when its string is
		// empty and shown otherwise.
		GetNewsDetailsModel details = list.get(0);
		String title = details.getTitle();
		String time = details.getTime();
		String description = details.getContent();
		if (title.length() < 1) {
			detailsTitle.setVisibility(View.GONE);
		} else {
			detailsTitle.setText(title);
			detailsTitle.setVisibility(View.VISIBLE);
		}
		if (time.length() < 1) {
			detailsTime.setVisibility(View.GONE);
		} else {
			detailsTime.setText(time);
			detailsTime.setVisibility(View.VISIBLE);
		}

		if (description.length() < 1) {
			detailsDescription.setVisibility(View.GONE);
		} else {
			// The body is HTML loaded with an empty base URL and UTF-8 encoding.
			detailsDescription.loadDataWithBaseURL("", description,
					"text/html", "UTF-8", null);
			detailsDescription.setVisibility(View.VISIBLE);
		}
	}

	public void onclick() {

	}

	/**
	 * Gives the image the passed width and height as its minimum size.
	 */
	public void layoutParamsInit(ImageView image, int width, int hight) {
		Display display = this.getWindowManager().getDefaultDisplay();
		int h_ = hight;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(display.getWidth(), h_);
		layoutParams.gravity = Gravity.CENTER;
		image.setMinimumWidth(width);
		image.setMinimumHeight(h_);
	}

	/**
	 * One-button dialog whose confirm button only closes it.
	 */
	public void showUnDone() {
		View deleteview = LayoutInflater.from(this).inflate(
				R.layout.undone_dialog, null);

		final LoaginDialog dialog = new LoaginDialog(this, R.style.lookmode);

		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		yes.setText("确定");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showDialog(deleteview, 0, 0);

	}

	/**
	 * Cancel just closes the dialog; confirm closes it and opens LoginActivity with a fade
	 * transition.
	 */
	public void showLoginDialog() {
		View deleteview = LayoutInflater.from(this).inflate(
				R.layout.out_dialog_prompt_view, null);

		outDialog = new LoaginDialog(this, R.style.lookmode);

		TextView textView = (TextView) deleteview.findViewById(R.id.textView1);
		textView.setText("请先登录！");
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		yes.setText("确定");
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				outDialog.dismiss();

			}
		});

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				outDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(DetailsContentView.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
			}
		});

		outDialog.showDialog(deleteview, 0, 0);

	}

	/**
	 * ACTION_CALL dials straight away rather than opening the dialer, which needs the CALL_PHONE
	 * permission.
	 */
	public void call(final String phnum) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phnum));
		startActivity(intent);
	}

	public void skipPageLevel(Class who) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
	}

	/**
	 * Shown by the booking click when order_tag is "0"; the text ends in a phone number the user
	 * can tap to call.
	 */
	public void magazineDialog() {
		View magazineview = LayoutInflater.from(this).inflate(
				R.layout.magezie_dialog, null);
		magazine_dialog = new LoaginDialog(this, R.style.lookmode);
		magazine_dialog.showDialog(magazineview, 0, 0);
		TextView textView1 = (TextView) magazineview
				.findViewById(R.id.textView1);
		String str1 = "此线路已过期,请联系客服人员 : ";
		String phone = "12300000000";
		String content = str1 + phone;
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);

		// The span covers exactly the phone digits, from str1.length() to str1.length() +
		// phone.length().
		ssb.setSpan(new URLSpan("tel:12300000000"), str1.length(),
				str1.length() + phone.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView1.setText(ssb);
		// Without LinkMovementMethod the span would be drawn but taps would not open the tel:
		// link.
		textView1.setMovementMethod(LinkMovementMethod.getInstance());
		// The layout's noOut button serves as the only button, relabelled and made to close the
		// dialog.
		Button yes = (Button) magazineview.findViewById(R.id.noOut);
		yes.setText("返回");
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				magazine_dialog.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a share dialog still open when the screen returns to the front, for example after
		// coming back from a sharing app.
		if ((myDiaolg.getShareDialog()) != null
				&& (myDiaolg.getShareDialog().isShowing())) {
			myDiaolg.getShareDialog().dismiss();
		}
	}

	/**
	 * Passes the target a "url" extra and a "newsDetails" marker extra.
	 */
	public void skipPage(Class who, String position) {
		Intent intent = new Intent();
		intent.setClass(context, who);
		intent.putExtra("url", position);
		intent.putExtra("newsDetails", "detailsImage");
		context.startActivity(intent);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				back(currentBarIndex);
				break;
			case R.id.details_book:
				// The book and bookself buttons both open HomeActivity.
				intent = new Intent(DetailsContentView.this, HomeActivity.class);
				startActivity(intent);

				break;
			case R.id.bookself:
				intent = new Intent(DetailsContentView.this, HomeActivity.class);
				startActivity(intent);

				break;
			case R.id.leaveMessage:
				intent = new Intent(DetailsContentView.this,
						OrderRemarkActivity.class);
				// The item id goes out under the key "news_id".
				intent.putExtra("news_id", newsId);
				startActivity(intent);
				break;

			case R.id.shere:
				// The argument is passed through to MyDiaolg; the cellTravelGency case below
				// passes 1 instead.
				myDiaolg.shereDialog(0);
				break;

			case R.id.backbuttom:
				// Logged-out users get the login prompt. Logged-in users branch on order_tag: "1"
				// books by info type, "0" shows the expired-line dialog.
				if (!AccountManager.getinstance().isLogin()) {
					showLoginDialog();
				} else {

					if ("1".equals(order_tag)) {

						// For example an empty border becomes "1" and then myborder 1; any other
						// value must be digits for Integer.valueOf.
						if (TextUtils.isEmpty(border))
							border = "1";
						BtAPP.getInstance().myborder = Integer.valueOf(border);

						// Info type 1 opens the booking list with "newsId"; 2 or 3 open booking
						// details with "preordernewsId"; any other value starts nothing.
						if (BtAPP.getInstance().info_type == 1) {
							Log.e("btapptype", newsId + "");
							intent = new Intent(DetailsContentView.this,
									BookListActivity.class);
							intent.putExtra("newsId", newsId);
							startActivity(intent);
						} else if (BtAPP.getInstance().info_type == 2
								|| BtAPP.getInstance().info_type == 3) {
							intent = new Intent(DetailsContentView.this,
									BookDetailsActivity.class);
							intent.putExtra("preordernewsId", newsId);
							startActivity(intent);
						}
					} else {
						if ("0".equals(order_tag)) {
							magazineDialog();
						}
					}
				}
				break;
			case R.id.cellTravelGency:
				myDiaolg.shereDialog(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that back() sets the result before finishing; every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			back(currentBarIndex);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Finishes with result code 1002 and the bar index in "currentBarIndex", then plays the
	 * fade-out transition.
	 */
	public void back(int currentBarIndex) {
		Intent intent = new Intent();
		intent.putExtra("currentBarIndex", currentBarIndex);
		setResult(1002, intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/**
	 * The request code comes back with the result in this activity's onActivityResult.
	 */
	public void skipView(Class Class, int requestcode) {
		Intent intent = new Intent();
		intent.setClass(context, Class);
		startActivityForResult(intent, requestcode);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);

	}

	/**
	 * Loads an image through a cache file named from Tool.getTextChar of the URL plus ".jpg" in
	 * the newsImage folder. The URL is taken from the first execute() argument, and the bitmap is
	 * posted to handler when done.
	 */
	public class MyDownLoadImage extends AsyncTask<String, Intent, Bitmap> {
		public String imgUrl;
		public ImageView image;
		// 图片
		public Bitmap bitmap = null;

		public MyDownLoadImage(String imgUrl, ImageView image) {
			this.imgUrl = imgUrl;
			this.image = image;
		}

		@Override
		// 下载线程执行的代码
		protected Bitmap doInBackground(String... params) {
			File file = new File(Tool.getSdcardRootDir() + "newsImage/"
					+ Tool.getTextChar(params[0]) + ".jpg");
			// A cached file is decoded; if decoding fails the result is null and no new download
			// is tried.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null)
					bitmap = null;
				else
					return bitmap;
			} else { // 没有图片
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				try {
					// The file is created before the download, and removed again if the download
					// fails, so that no empty or partial file takes the cached-file path later.
					file.createNewFile();
					URL url = new URL(params[0]);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					// The connection must open within 500 ms.
					connection.setConnectTimeout(500);
					long filelength = connection.getContentLength();
					InputStream is = connection.getInputStream();
					RandomAccessFile accessFile = new RandomAccessFile(file,
							"rwd");
					byte[] b = new byte[1024];

					// Copies the stream in chunks of up to 1024 bytes until read() returns -1,
					// publishing progress (with no values) after each chunk.
					while (true) {
						int len = is.read(b); // len读到数据的长度
						if (len == -1) { // 返回-1下载完成跳出循环
							break;
						}
						accessFile.write(b, 0, len);
						publishProgress();
					}
					is.close();
					accessFile.close();
					bitmap = BitmapFactory.decodeFile(file.getPath());
				} catch (MalformedURLException e) {
					e.printStackTrace();
					file.delete();
				} catch (IOException e) {
					e.printStackTrace();
					file.delete();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread and forwards the bitmap, possibly null, to handler as message
			// 90.
			Message msg = new Message();
			msg.obj = result;
			msg.what = 90;
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Share actions picked in MyDiaolg arrive here by message code: 500 is QQ, 510 Sina, 520 and
	 * 530 Weixin, 540 mail. All of them need the details to have loaded; before that, the message
	 * is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getNewsDetailsData.isEmpty()) {
				return;
			}
			switch (msg.what) {
			// QQ and both Weixin targets share the URL, the trimmed result of splitAndFilterString
			// over the full body length, and the title.
			case 500:
				shared.ShareToQQ(getNewsDetailsData.get(0).getUrl(),
						shared.splitAndFilterString(
								getNewsDetailsData.get(0).getContent(),
								getNewsDetailsData.get(0).getContent().length()).trim(),
						getNewsDetailsData.get(0).getTitle());
				break;
			// Sina goes through DoOauthVerify and shares only the URL and the decorated title,
			// with no body text.
			case 510:
				shared.DoOauthVerify(
						SHARE_MEDIA.SINA,
						getNewsDetailsData.get(0).getUrl(),
						shared.addDecorate(getNewsDetailsData.get(0).getTitle()));
				break;
			case 520:
				shared.ShareToWeixin(getNewsDetailsData.get(0).getUrl(), shared
						.splitAndFilterString(
								getNewsDetailsData.get(0).getContent(),
								getNewsDetailsData.get(0).getContent().length()).trim(),
						getNewsDetailsData.get(0).getTitle());
				break;
			case 530:
				shared.ShareToWeixinFriends(getNewsDetailsData.get(0).getUrl(),
						shared.splitAndFilterString(
								getNewsDetailsData.get(0).getContent(),
								getNewsDetailsData.get(0).getContent().length()).trim(),
						getNewsDetailsData.get(0).getTitle());
				break;
			case 540:
				// Mail sends just the title and the URL.
				shared.sendMail(getNewsDetailsData.get(0).getTitle(),
						getNewsDetailsData.get(0).getUrl());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds no overrides, so it acts like a plain WebViewClient.
	 */
	public class webViewClient extends WebViewClient {

	}
}
