/*
 * Shows a swipeable gallery of magazine page images, each paired with a contact string, plus a
 * toolbar for sharing, leaving a message and calling the travel agency. onCreate reads the intent
 * extras, and viewInit builds the views and calls dataInit. dataInit fills imageData and
 * allPhoneNumber from regionMenuInfoSQL by lineid and periodid, or from list extras when statecode
 * is 40. The gallery's selection listener keeps currentindex, currentimgurl and number in step
 * with the visible page, and the share, mail and call paths read those fields. setDefaultValues
 * clears this state and recycles the shared bitmap when the screen is left.
 */
package com.galnovik.travelgency;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.down.face.MD5Security;
import com.galnovik.home.HomeActivity;
import com.galnovik.share.GalnovikShareSinaWb;
import com.galnovik.share.GalnovikShareWeiXin;
import com.galnovik.share.ShareActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.travel.details.Share;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryDetailsActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, IWXAPIEventHandler {
	private IWXAPI api;
	private Button back, diretory;
	private Button backHome, leaveMessage, cellTravelGency, shere;
	private Context context;
	private TextView bartitle = null;
	private String title = null;
	private String lineid = null;
	private String number = null;
	private String periodid = null;
	private int currentindex = 0;
	private int lineidIndex = 0;
	private Bitmap bitmap = null;
	/**
	 * Share service used by the direct WeChat share methods; the image it sends is set just before
	 * each share.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	/**
	 * When this is 40, dataInit takes images and phone strings from intent list extras instead of
	 * the database.
	 */
	private int statecode = 0;
	private PicGallery gallery = null;
	private GalleryAdapter mAdapter = null;
	private List<String> data = null;
	private List<String> imageData = new ArrayList<String>();
	private List<String> numberdata = new ArrayList<String>();
	private DisplayMetrics dm;
	private List<Integer> everymagPage = new ArrayList<Integer>();// 标记每期几页共序号
	private List<Integer> currentLindidIndex = new ArrayList<Integer>();// 标记每期的中具体位置
	private int currentPosition;
	ArrayList<String> picurldata = new ArrayList<String>();
	ArrayList<String> phonedata = new ArrayList<String>();
	private List<String> allPhoneNumber = new ArrayList<String>();
	Button num1, num2;
	private LinearLayout linearLayout;
	private LinearLayout frameLayout;
	/**
	 * Set by a tap on the gallery when that tap hid the overlays. The back key checks it to decide
	 * between restoring the gallery and finishing.
	 */
	boolean isclack;
	private Share share;
	private int currentimgurl;// 保存当前的图片的下标

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.directory_details_view);
		context = this;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		statecode = getIntent().getIntExtra("statecode", 0);
		title = getIntent().getStringExtra("title");
		lineid = getIntent().getStringExtra("lineid");
		periodid = getIntent().getStringExtra("periodid");
		// Defaults to -1 when the extra is absent. On the database path dataInit indexes
		// allPhoneNumber with it directly, so callers must supply a valid index.
		currentindex = getIntent().getIntExtra("currentindex", -1);
		lineidIndex = getIntent().getIntExtra("lineidIndex", -1);
		// viewInit must run before WeiXinShareInit, because it fills imageData, which
		// WeiXinShareInit reads at currentimgurl.
		viewInit();
		WeiXinShareInit();
		share = new Share(context);
	}

	/**
	 * Expects mAdapter to exist already; viewInit creates it just before calling this method.
	 * imageData and allPhoneNumber are index-aligned, so position i pairs an image URL with that
	 * page's contact string.
	 */
	public void dataInit() {
		data = new ArrayList<String>();
		numberdata = new ArrayList<String>();
		if (statecode != 40) {
			imageData.clear();
			imageData = regionMenuInfoSQL
					.queryContentAllData(lineid, periodid);
			data = imageData;
			mAdapter.setData(data);

			numberdata.clear();
			allPhoneNumber.clear();
			allPhoneNumber = regionMenuInfoSQL.queryContentData(lineid,
					periodid);
			// number holds the comma-separated contact string for the starting page. getNumber
			// later turns it into the dialog's rows.
			number = allPhoneNumber.get(currentindex);
		} else {
			// On this path the index is re-read from the intent with a default of 0 rather than
			// -1.
			currentindex = getIntent().getIntExtra("currentindex", 0);
			picurldata.clear();
			phonedata.clear();
			allPhoneNumber.clear();
			// The picture URLs and phone strings arrive as parallel lists under "picurllist" and
			// "phonellist".
			picurldata = getIntent().getStringArrayListExtra("picurllist");
			phonedata = getIntent().getStringArrayListExtra("phonellist");
			imageData.clear();
			imageData = picurldata;
			data = imageData;
			mAdapter.setData(data);
			allPhoneNumber = phonedata;
			number = allPhoneNumber.get(currentindex);
		}

	}

	/**
	 * Appends one pair to the parallel lists everymagPage and currentLindidIndex, which stay the
	 * same length.
	 */
	public void savedata(int allpage, int currentindex) {

		everymagPage.add(allpage);
		currentLindidIndex.add(currentindex);
	}

	/**
	 * Returns the first pair index i whose page count is at least currentPosition. For example,
	 * with counts [3, 5] and currentPosition 4, index 0 fails (4 > 3) and 1 is returned. If no
	 * entry qualifies, lineidIndex is returned.
	 */
	public int countCurrentIndex() {
		int allpage = 0;
		for (int i = 0; i < currentLindidIndex.size(); i++) {
			allpage += everymagPage.get(i);
			if (currentPosition <= everymagPage.get(i)) {
				return i;
			}
		}
		return lineidIndex;
	}

	/**
	 * Splits a comma-separated contact string and always appends "取消" as the last row. For
	 * example, "A;1,B;2" gives ["A;1", "B;2", "取消"]. A null or empty string gives just ["取消"].
	 */
	public List<String> getNumber(String number) {
		List<String> numberlist = new ArrayList<String>();
		if (number == null) {
			numberlist.add("取消");
		} else if (number.equals("")) {
			numberlist.add("取消");
		} else {
			String[] s = number.split(",");
			for (int i = 0; i < s.length; i++) {
				numberlist.add(s[i]);
			}
			numberlist.add("取消");
			return numberlist;
		}
		return numberlist;
	}

	/**
	 * Returns the text after the last ';'. For example, "A;12;34" returns "34", because each later
	 * ';' overwrites the earlier result. Strings shorter than 4 characters, such as "取消", return
	 * "取消". A string of 4 or more characters without ';' returns null.
	 */
	public String subString(String str) {
		String newStr = null;
		if (str.length() >= 4) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == ';') {
					newStr = str.substring(i + 1, str.length());
				}
			}
			return newStr;
		}
		return "取消";
	}

	public GalleryAdapter getAdapter() {
		return mAdapter;
	}

	public void viewInit() {
		back = (Button) findViewById(R.id.back);
		bartitle = (TextView) findViewById(R.id.bartitle);
		bartitle.setText(title);
		backHome = (Button) findViewById(R.id.back_home);
		back.setOnClickListener(onClickListener);
		backHome.setOnClickListener(onClickListener);
		frameLayout = (LinearLayout) findViewById(R.id.framelayout);
		linearLayout = (LinearLayout) findViewById(R.id.otheroptern);
		leaveMessage = (Button) findViewById(R.id.leaveMessage);
		cellTravelGency = (Button) findViewById(R.id.cellTravelGency);
		shere = (Button) findViewById(R.id.shere);
		diretory = (Button) findViewById(R.id.diretory);
		leaveMessage.setOnClickListener(onClickListener);
		cellTravelGency.setOnClickListener(onClickListener);
		shere.setOnClickListener(onClickListener);
		diretory.setOnClickListener(onClickListener);
		gallery = (PicGallery) findViewById(R.id.pic_gallery);
		mAdapter = new GalleryAdapter(this);
		// dataInit runs before setAdapter and setSelection, so the adapter has its data and
		// currentindex holds its final value when the starting page is selected.
		dataInit();
		gallery.setAdapter(mAdapter);
		gallery.setScale(true);
		gallery.setSelection(currentindex);
		gallery.setOnItemLongClickListener(this);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentPosition = position;
				currentindex = position;
				currentimgurl = position;
				// Keeping number in step with the visible page makes the contact dialog list the
				// current page's numbers.
				number = allPhoneNumber.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	// 获取下一期线路的ID
	public String NextLineid() {
		String newlineid;
		// Reads the line id at lineidIndex and then advances the index (post-increment), so the id
		// returned is for the index as it stood before the call. A negative index, such as the -1
		// default, returns the current lineid unchanged.
		if (lineidIndex >= 0) {
			newlineid = regionMenuInfoSQL.queryDataOneList(periodid)
					.get(lineidIndex++).getMaglineid();
			Log.e("---结果是----------" + lineid, newlineid + "---");
		} else {
			newlineid = lineid;
		}
		return newlineid;
	}

	// 上一期的ID
	public String UpLineid() {
		String newlineid;
		// Mirrors NextLineid with a post-decrement. Once the index passes below 0, later calls
		// return lineid.
		if (lineidIndex >= 0) {
			newlineid = regionMenuInfoSQL.queryDataOneList(periodid)
					.get(lineidIndex--).getMaglineid();
			Log.e("---结果是----------" + lineid, newlineid + "---");
		} else {
			newlineid = lineid;
		}
		return newlineid;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back and directory buttons both clear state and close this screen.
			case R.id.back:
				setDefaultValues();
				finish();
				break;
			case R.id.back_home:
				skipPage(HomeActivity.class);
				break;
			case R.id.leaveMessage:// 点击到留言页面
				skipPage(LeaveMseeageView.class);
				break;
			case R.id.shere:// 分享
				shereDialog(0);
				break;
			case R.id.cellTravelGency:// 联系旅行社
				shereDialog(1);
				break;
			case R.id.diretory:
				setDefaultValues();
				finish();
				break;
			}
		}
	};
	MyDialog cellDialog = null;
	MyDialog ShereDialog = null;

	/**
	 * dialogID 0 opens the share dialog and 1 opens the contact dialog; other values do nothing.
	 * Each call inflates a new view and creates a new MyDialog.
	 */
	public void shereDialog(int dialogID) {
		switch (dialogID) {
		case 0:
			View shareview = LayoutInflater.from(context).inflate(
					R.layout.shere_dialog_view, null);
			ShereDialog = new MyDialog(context, R.style.lookmode);
			ShereDialog.showDialog(shareview, 0, 0);
			Button tencentshare = (Button) shareview.findViewById(R.id.tencent);
			Button sinashare = (Button) shareview.findViewById(R.id.sina);
			Button weixinshare = (Button) shareview.findViewById(R.id.weixin);
			Button sendweixinfriends = (Button) shareview
					.findViewById(R.id.sendweixinfriends);
			Button weinxingfshare = (Button) shareview
					.findViewById(R.id.weixingf);
			Button sendmailbox = (Button) shareview
					.findViewById(R.id.sendmailbox);
			tencentshare.setOnClickListener(shareOnClickListener);
			sinashare.setOnClickListener(shareOnClickListener);
			weixinshare.setOnClickListener(shareOnClickListener);
			weinxingfshare.setOnClickListener(shareOnClickListener);
			sendmailbox.setOnClickListener(shareOnClickListener);
			sendweixinfriends.setOnClickListener(shareOnClickListener);
			break;
		case 1:
			View cellGencyview = LayoutInflater.from(context).inflate(
					R.layout.contactline_dialogview, null);
			cellDialog = new MyDialog(context, R.style.lookmode);
			cellDialog.showDialog(cellGencyview, 0, 0);
			ListView numberList = (ListView) cellGencyview
					.findViewById(R.id.contactlistView);
			// 数据源
			numberdata = getNumber(number);
			CellPhoneAdapter cellPhoneAdapter = new CellPhoneAdapter(context,
					numberdata);
			numberList.setAdapter(cellPhoneAdapter);
			numberList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int postion, long id) {
							// For a contact row, the part after ';' is dialed through tellPhone.
							// The "取消" row has only 2 characters, so subString returns it
							// unchanged and the dialog is dismissed.
							String number = subString(numberdata.get(postion));
							if (!number.equals("取消")) {
								tellPhone(number);
							} else {
								cellDialog.dismiss();
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * With more than one row the list fills its parent. Otherwise it gets a fixed height of 80,
	 * which LayoutParams treats as pixels.
	 */
	public void setListHeight(ListView listview, int size) {
		if (size > 1) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			listview.setLayoutParams(params1);
		} else {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 80);
			listview.setLayoutParams(params1);
		}
	}

	private void sendMail(String emailBody) {
		try {
			String Imagepath = Tool.getSdcardRootDir() + "images/";
			File dir = new File(Imagepath);
			dir.exists();
			// The attachment path is the cached image of the current page: the SD card root, then
			// "images/", then the MD5 of the image URL, then ".jpg". getShereImage derives the
			// same path.
			String imagefilepath = Imagepath + MD5Security.md5(imageData.get(currentimgurl))
					+ ".jpg";
			File file = new File(imagefilepath);
			file.getTotalSpace();
			file.exists();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "享旅游");
			intent.putExtra(Intent.EXTRA_TEXT, emailBody);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// Cached files here end in ".jpg", so this chain resolves to application/octet-stream.
			if (file.getName().endsWith(".gz")) {
				intent.setType("application/x-gzip");
			} else if (file.getName().endsWith(".txt")) {
				intent.setType("text/plain");
			} else {
				intent.setType("application/octet-stream");
			}

			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void skipPage(Class who) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		this.startActivity(intent);
		// Applies a custom enter/exit animation pair to the new activity.
		overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When a tap has hidden the overlays, back re-enables gallery scaling, sets both
			// overlays to GONE and clears the flag instead of finishing.
			if (isclack) {
				gallery.setScale(true);
				linearLayout.setVisibility(View.GONE);
				frameLayout.setVisibility(View.GONE);
				isclack=false;
			}else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setDefaultValues();
		System.gc();
		// Drops this activity from the list field so it is no longer tracked there.
		list.remove(this);
		Log.e("--------------目录详情已经消亡----", "----------");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press disables gallery scaling, shows both overlays and clears isclack.
		gallery.setScale(false);
		isclack = false;
		linearLayout.setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.VISIBLE);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each tap toggles between two states. When isclack is false, the tap hides the overlays,
		// disables scaling and sets isclack. Otherwise it restores scaling, shows the overlays and
		// clears isclack.
		if (!isclack) {
			frameLayout.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
			gallery.setScale(false);
			isclack = true;
		} else {
			gallery.setScale(true);
			linearLayout.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.VISIBLE);
			isclack = false;
		}

	}

	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each share button maps to one helper call. The mail button sends the fixed
			// promotional text, and any unlisted id opens ShareActivity.
			switch (v.getId()) {
			case R.id.cancel:
				ShereDialog.dismiss();
				break;
			case R.id.sina:
				new GalnovikShareSinaWb(DirectoryDetailsActivity.this)
						.shareDefault();
				break;
			case R.id.tencent:
				new GalnovikShareWeiXin(DirectoryDetailsActivity.this)
						.shareToQQDefault();
				break;
			case R.id.sendweixinfriends:
				new GalnovikShareWeiXin(DirectoryDetailsActivity.this)
						.shareToWeiXinCircleDefault();
				break;
			case R.id.weixin:
				new GalnovikShareWeiXin(DirectoryDetailsActivity.this)
						.shareToWeiXinDefault();
				break;
			case R.id.sendmailbox:
				sendMail("分享来自《享旅游》旅游行业杂志，iphone、Android手机版APP，安装后您可以随时随地地了解全国最新旅游信息！官方网站：http://www.travel-mag.example");
				break;
			case R.id.weixingf:
				ShereDialog.dismiss();
				break;
			default:
				skipPage(ShareActivity.class);

				break;
			}
		}
	};

	/**
	 * Closes the share dialog first, then passes the share type and the current page's image URL
	 * to ShareActivity.
	 */
	private void ToIntent(String s) {

		ShereDialog.dismiss();
		this.startActivity(new Intent().putExtra("type", s)
				.putExtra("url", imageData.get(currentimgurl))
				.setClass(this, ShareActivity.class));
	}

	private void WeiXinShareInit() {

		SocializeConfig.getSocializeConfig().openToast();

		// Needs imageData to be non-empty, since currentimgurl is still 0 at this point.
		String imgUrl = imageData.get(currentimgurl);

	}

	private void ShareToWeixin() {

		// The decoded image is kept in the bitmap field so setDefaultValues can recycle it. When
		// no cached file decodes, the share goes ahead without setting an image.
		bitmap = getShereImage(imageData.get(currentimgurl));
		if (bitmap != null) {
			mController.setShareImage(new UMImage(this, bitmap));
		}

		mController.directShare(this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {

					}

				});
	}

	private void ShareToWeixinFriends() {
		// 设置微信朋友圈分享内容
		bitmap = getShereImage(imageData.get(currentimgurl));

		mController.setShareContent("享旅游");
		if (bitmap != null) {
			mController.setShareImage(new UMImage(context, bitmap));
		}
		// Shares to the WeChat moments feed with the fixed text "享旅游" and the current page image;
		// both listener callbacks are left empty.
		mController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

					}
				});
	}

	private String buildTransaction(final String type) {
		// For example, the type "img" gives "img" followed by the current millisecond count, and
		// null gives only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq arg0) {
		// Every request type falls to the default branch and returns without action.
		switch (arg0.getType()) {
		default:
			return;
		}
	}

	@Override
	public void onResp(BaseResp arg0) {

	}

	private Bitmap getShereImage(String url) {
		// A null URL gives null. Otherwise the cached file path is derived as in sendMail and
		// decoded downsampled. A missing or undecodable file yields null, because
		// BitmapFactory.decodeFile returns null and any exception is caught.
		if (url == null) {
			return null;
		}else {
			Bitmap bitmap=null;
			String Imagepath = Tool.getSdcardRootDir() + "images/";
			try {
				String newurl=MD5Security.md5(url);
				String imagefilepath = Imagepath + newurl+ ".jpg";
				File file = new File(imagefilepath);
				file.getTotalSpace();
				bitmap = getSmallBitmap(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原图片宽、高
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Stays 1 when the image already fits both bounds. Otherwise the smaller of the rounded
		// height and width ratios is used. For example, a 480×1920 image against 240×480 gives a
		// height ratio of 4 and a width ratio of 2, so 2 is used.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 得到高、宽缩放
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the bounds, filling outWidth and outHeight without
		// allocating pixels, so that the sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 240, 480);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes pixels at 1/inSampleSize of each dimension. The call above
		// requests a width of 240 and a height of 480.
		Bitmap newbitmap = BitmapFactory.decodeFile(filePath, options);
		return newbitmap;
	}
	public void setDefaultValues() {
		// Resets the intent-derived fields so stale values are not reused. It runs on the back and
		// directory buttons and again in onDestroy.
		this.statecode=0;
		this.title=null;
		this.lineid=null;
		this.periodid=null;
		this.currentimgurl=0;
		this.currentindex=0;
		this.lineidIndex=0;
//		这里需要手动回收
		if (bitmap!=null) {
			// Recycling frees the share bitmap's pixels; the field still refers to it afterwards.
			bitmap.recycle();
		}
		
	}

}
