/*
 * Shows one hotel's details and its rooms, and lets the user book a room, open the map, read
 * reviews, call the hotel or share the page. onCreate binds the views, shows the loading state and
 * posts the hotel id from the intent; a reply with status 1 swaps the progress view for the
 * content and fills it through initHotelDetails. Tapping a room sets selectRoomInfoBean and shows
 * one reused dialog, which fills itself when shown; its book button goes through jumpDoOrder,
 * which needs a login and both dates. onResume copies the stay dates from the "date" preferences
 * into the date views. Share choices come back as handler messages.
 */
package com.galnovik.hotel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.adapter.RoomInfoAdapter;
import com.galnovik.hotel.bean.RoomInfoBean;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.GetHotelDetailsResponse;
import com.galnovik.http.util.PowerPoint;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.OrderRemarkActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.details.MyDiaolg;
import com.galnovik.travel.details.Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.custompulllsit.ImageViewButton;
import com.travel.custompulllsit.NoScrollListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 酒店详情页面
 * 
 */
public class BookHotelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingListener
{
	// 页面final变量

	private static final String START_DATE_STATE = "start_date";

	// 一天的毫秒数
	static long nd = 86400000L;

	// 页面的控件
	private Button book_details_back, book_details_home;
	private RelativeLayout rl_content;
	private LinearLayout ll_progress;
	private ViewPager viewPager;
	private LinearLayout ll_point;
	private ImageViewButton imgBtn_Comments, imgBtn_call, imgBtn_share;
	private TextView tv_hotel_name;
	// 酒店基本信息
	private RelativeLayout rl_address_info;
	private TextView tv_address, tv_distance;
	// 房型基本信息
	private RelativeLayout rl_hotel_details;
	private TextView tv_bed_size, tv_size, tv_floor, wifi_size;
	// 设施服务
	private TextView tv_introduction;
	// 日期选择
	private LinearLayout ll_start_date, ll_end_date;
	private TextView tv_start_date, tv_end_date;
	// 预订须知
	private TextView tv_book_notice;
	// 房型信息
	private NoScrollListView listView;
	private RoomInfoAdapter adapter;

	// 请求网络相关变量
	private String hotelId;

	// 数据模型相关
	private SharedPreferences sp;
	private FinalBitmap finalBitmap;
	/**
	 * Room whose dialog is open; onItemClick sets it just before show(), and both the dialog's
	 * onShow listener and its book button read it.
	 */
	private RoomInfoBean selectRoomInfoBean;// 选择的房间信息

	/**
	 * Last check-in and check-out text read in onResume; jumpDoOrder reads the date views instead.
	 */
	private String inday, outday;// 入住、离店日期

	// 加载控件
	private LoadingHelper loadingHelper;

	// 分享
	private Share shared;
	private MyDiaolg shareDialog;
	/**
	 * Never null once a detail reply has been shown, because initHotelDetails turns a missing URL
	 * into "".
	 */
	private String shareUrl;
	private String fxcontent;
	private String pic;

	// 经纬度
	private String longitude, latitude;

	// 房间详情
	private Dialog dialog_room_info;
	private ImageView img_room;
	private TextView tv_room_name;
	private TextView tv_breakfast;
	private LinearLayout ll_back_cash;
	private TextView tv_back_cash_tips;
	private LinearLayout ll_favorable;// 优惠
	private TextView tv_favorable_tips;
	private TextView tv_room_price;
	private Button btn_room_book;

	/**
	 * Becomes true after a 0x73 result for request 0x69; from then on both back paths set result
	 * 0x72 before finishing.
	 */
	private boolean isCallBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_hotel);

		initView();
	}

	/**
	 * Order matters: initLoad must create loadingHelper before initListener registers this
	 * activity on it, and initData sends the request only after every view and listener is in
	 * place.
	 */
	private void initView()
	{
		book_details_back = (Button) findViewById(R.id.book_details_back);// 返回
		book_details_home = (Button) findViewById(R.id.book_details_home);// 首页
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);// 内容
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

		viewPager = (ViewPager) findViewById(R.id.viewPager);// 图片广告
		ll_point = (LinearLayout) findViewById(R.id.ll_point);// 图片点点

		tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);// 酒店名称
		tv_address = (TextView) findViewById(R.id.tv_address);// 详细地址
		tv_distance = (TextView) findViewById(R.id.tv_distance);// 距市中心

		rl_address_info = (RelativeLayout) findViewById(R.id.rl_address_info);// 显示地图

		tv_introduction = (TextView) findViewById(R.id.tv_introduction);// 简介说明

		rl_hotel_details = (RelativeLayout) findViewById(R.id.rl_hotel_details);// 查看详情

		ll_start_date = (LinearLayout) findViewById(R.id.ll_start_date);// 入住日期
		ll_end_date = (LinearLayout) findViewById(R.id.ll_end_date);// 离店日期
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);// 入住日期
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);// 离店日期

		tv_book_notice = (TextView) findViewById(R.id.tv_book_notice);// 预订须知

		listView = (NoScrollListView) findViewById(R.id.listView);// 房型列表

		imgBtn_Comments = (ImageViewButton) findViewById(R.id.imgBtn_Comments);// 点 评
		imgBtn_call = (ImageViewButton) findViewById(R.id.imgBtn_call);// 电 话
		imgBtn_share = (ImageViewButton) findViewById(R.id.imgBtn_share);// 分 享

		// 控件属性初始化
		initLoad();

		// 监听事件
		this.initListener();

		// 加载页面数据
		initData();
	}

	/**
	 * The loading and empty prompts are looked up from the root view, so they can sit outside
	 * rl_content, which is hidden while loading.
	 */
	private void initLoad()
	{
		// 加载控件属性
		loadingHelper = new LoadingHelper(this, rl_content.getRootView().findViewById(R.id.loading_prompt_linear), rl_content
				.getRootView().findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
	}

	private void initListener()
	{
		book_details_back.setOnClickListener(this);
		book_details_home.setOnClickListener(this);

		rl_address_info.setOnClickListener(this);
		rl_hotel_details.setOnClickListener(this);

		ll_start_date.setOnClickListener(this);
		ll_end_date.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		imgBtn_Comments.setOnClickListener(this);
		imgBtn_call.setOnClickListener(this);
		imgBtn_share.setOnClickListener(this);

		loadingHelper.SetListener(this);
	}

	private void initData()
	{
		// Mode 0 is MODE_PRIVATE. This must run before onResume reads the preference, and onCreate
		// always runs before onResume.
		sp = getSharedPreferences("date", 0);

		// 加载图片
		finalBitmap = FinalBitmap.create(this);

		// The same drawable is shown while a picture loads and when it fails.
		finalBitmap.configLoadfailImage(R.drawable.detailfailimg);
		finalBitmap.configLoadingImage(R.drawable.detailfailimg);

		// 获取上个页面传递过来的酒店ID
		hotelId = getIntent().getExtras().getString("hotelId");
		// 分享实例化
		shareDialog = new MyDiaolg(this, handler);
		// The share dialog gets this activity's handler, so a share choice comes back as a message
		// whose what code picks the target.
		shared = new Share(this);

		loadingHelper.ShowLoading();
		// Coordinates come from AccountManager, not from the hotel; getHotelDetailsData leaves out
		// any that are empty.
		getHotelDetailsData(hotelId, AccountManager.getinstance().getLongitude(), AccountManager.getinstance().getLatitude());
	}

	// 登陆提示框
	private LoaginDialog outDialog;

	/**
	 * Builds a login prompt in a LoaginDialog: cancel only dismisses it, while confirm dismisses
	 * it and opens LoginActivity with a fade transition.
	 */
	public void deleteDialog()
	{
		View deleteview = LayoutInflater.from(this).inflate(R.layout.out_dialog_prompt_view, null);
		outDialog = new LoaginDialog(this, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);

		TextView text = (TextView) deleteview.findViewById(R.id.textView1);
		text.setText("请先登录");

		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		yes.setText("确定");

		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				outDialog.dismiss();
			}
		});

		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用户登录
				outDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(BookHotelActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		});
	}

	/**
	 * 创建房间信息dialog
	 * 
	 * @return
	 */
	private Dialog createRoomInfoDialog()
	{
		// Called only once, from onItemClick; the dialog's views are stored in fields so
		// initRoomInfo can refill the same dialog for each room.
		Dialog dialog = new Dialog(this, R.style.info_dialog);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen height sets the wifi icon's size: 4% of it on each side, so a 1920 px tall
		// display gives a 76 by 76 px icon.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_room_info, null);

		img_room = (ImageView) view.findViewById(R.id.img_room);
		tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
		tv_breakfast = (TextView) view.findViewById(R.id.tv_breakfast);
		tv_size = (TextView) view.findViewById(R.id.tv_size);
		wifi_size = (TextView) view.findViewById(R.id.wifi_size);
		tv_floor = (TextView) view.findViewById(R.id.tv_floor);
		tv_bed_size = (TextView) view.findViewById(R.id.tv_bed_size);

		ll_back_cash = (LinearLayout) view.findViewById(R.id.ll_back_cash);
		tv_back_cash_tips = (TextView) view.findViewById(R.id.tv_back_cash_tips);

		ll_favorable = (LinearLayout) view.findViewById(R.id.ll_favorable);
		tv_favorable_tips = (TextView) view.findViewById(R.id.tv_favorable_tips);

		tv_room_price = (TextView) view.findViewById(R.id.tv_room_price);
		btn_room_book = (Button) view.findViewById(R.id.btn_room_book);

		Drawable drawable1 = getResources().getDrawable(R.drawable.hotel_wifi);
		drawable1.setBounds(0, 0, (int) (height * 0.04), (int) (height * 0.04));
		wifi_size.setCompoundDrawables(drawable1, null, null, null);


		// 设置监听事件
		btn_room_book.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The room id is read when the button is pressed, so it always refers to the room
				// whose dialog is open.
				jumpDoOrder(String.valueOf(selectRoomInfoBean.getId()));
			}
		});

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Refilling in onShow rather than at creation lets one dialog show whichever room was
		// tapped last.
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface arg0)
			{
				initRoomInfo(selectRoomInfoBean);
			}
		});
		return dialog;
	}

	/**
	 * 初始化基本信息
	 * 
	 * @param response
	 */
	private void initHotelDetails(GetHotelDetailsResponse response)
	{
		// 加载轮播图片
		pic = response.getPic();
		// pic is a comma-separated list of picture URLs; for example "a.jpg,b.jpg" gives two
		// pages. An empty value leaves the pager untouched.
		if (!TextUtils.isEmpty(pic))
		{
			String[] pics = pic.split(",");
			PowerPoint powerPoint = new PowerPoint(this, viewPager, ll_point, pics);
			powerPoint.loadPowerPoint();
		}

		shareUrl = response.getUrl();
		if (shareUrl == null)
		{
			shareUrl = "";
		}

		// Kept as returned; the share handlers filter and trim it when a share is sent.
		fxcontent = response.getFxcontent();

		// 酒店基本信息
		VerificationUtil.setViewValue(tv_address, response.getAddress());// 详细地址
		VerificationUtil.setViewValue(tv_distance, response.getDistance());// 距市中心
		VerificationUtil.setViewValue(tv_hotel_name, response.getTitle());// 酒店名称
		VerificationUtil.setViewValue(tv_introduction, "开业时间：" + response.getOpentime());// 时间

		if (!TextUtils.isEmpty(response.getMobile()))
		{
			// The number is kept in the button's tag; tellPhone adds "tel:". If the hotel has no
			// mobile the tag is never set, and the call handler then passes an empty string.
			imgBtn_call.setTag(response.getMobile());//拨打电话
		}

		// When there is no visa text the notice reads "none" and the rule text is dropped;
		// otherwise the visa and rule are joined by a newline.
		if (TextUtils.isEmpty(response.getVisa()))
		{
			VerificationUtil.setViewValue(tv_book_notice, "预订须知：无");
		}
		else
		{
			VerificationUtil.setViewValue(tv_book_notice, "预订须知：" + response.getVisa() + "\n" + response.getRule());
		}

		// The adapter is created only when rooms are returned; onItemClick reads rooms through it.
		if (response.getData() != null)
		{
			adapter = new RoomInfoAdapter(this, response.getData());
			listView.setAdapter(adapter);
		}

		// The hotel's own coordinates, used by the map button; they stay null until a reply has
		// been shown.
		longitude = response.getLongitude();
		latitude = response.getLatitude();

	}

	/**
	 * 初始化房间信息
	 */
	private void initRoomInfo(RoomInfoBean bean)
	{
		// A null room leaves every field as the previous room left it.
		if (bean != null)
		{
			ImageLoader.getInstance().displayImage(bean.getPic(), img_room, BtAPP.getInstance().getAdOption());
			VerificationUtil.setViewValue(tv_room_name, bean.getTitle());
			// An empty price shows as zero; for example "199" shows as "￥199起" and "" as "￥0起".
			VerificationUtil.setViewValue(tv_room_price, "￥" + (TextUtils.isEmpty(bean.getPrice()) ? "0" : bean.getPrice()) + "起");
			VerificationUtil.setViewValue(tv_breakfast, bean.getBreakfast());// 早餐
			VerificationUtil.setViewValue(tv_size, bean.getSize());// 25m²
			VerificationUtil.setViewValue(tv_size, bean.getSize());// 25m²
			VerificationUtil.setViewValue(wifi_size, bean.getWifi());// 房间免费wifi
			VerificationUtil.setViewValue(tv_floor, bean.getFloor());// 楼层：中层
			VerificationUtil.setViewValue(tv_bed_size, bean.getBed_size());// 大床2.4m

			// Only 0 and 1 are handled; any other value keeps the row's visibility from the room
			// shown before.
			if (bean.getIsreturn() == 0)
			{
				ll_back_cash.setVisibility(View.GONE);
			}
			else if (1 == bean.getIsreturn())
			{
				ll_back_cash.setVisibility(View.VISIBLE);
				// An empty refund amount shows as 0; for example fprice "20" puts 20 into the
				// sentence.
				VerificationUtil.setViewValue(tv_back_cash_tips, "入住后发表评论，每间房可返" + (TextUtils.isEmpty(bean.getFprice()) ? "0" : bean.getFprice()) + "元优惠券");
			}

			// Same rule as the cash-back row: 0 hides, 1 shows with yprice or 0, and other values
			// change nothing.
			if (bean.getIscoupons() == 0)
			{
				ll_favorable.setVisibility(View.GONE);
			}
			else if (1 == bean.getIscoupons())
			{
				ll_favorable.setVisibility(View.VISIBLE);
				VerificationUtil.setViewValue(tv_favorable_tips, "手机预订时，每间房可使用" + (TextUtils.isEmpty(bean.getYprice()) ? "0" : bean.getYprice()) + "元优惠券");
			}
		}
	}

	/**
	 * 获取酒店详情数据
	 */
	private void getHotelDetailsData(String id, String longitude, String latitude)
	{
		// With no id, the error state is shown and no request is sent.
		if (TextUtils.isEmpty(id))
		{
			loadingHelper.ShowError("酒店ID为空");
			return;
		}

		String url = UrlFactory.GetHost() + "/api.php/Data/GetHotelDetails";
		HttpGetData httpGetData = HttpGetData.getInstance(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		// Longitude and latitude are sent only when not empty, while id and usertype are always
		// sent.
		if (!TextUtils.isEmpty(longitude))
		{
			map.put("longitude", longitude);
		}
		if (!TextUtils.isEmpty(latitude))
		{
			map.put("latitude", latitude);
		}
		map.put("usertype", AccountManager.getinstance().getUsertype());
		httpGetData.postData(url, map, new HttpGetData.GetResponseListener()
		{
			@Override
			public void getObject(Object t)
			{
				// A null reply shows the empty state, status 1 shows the content, and any other
				// status shows the reply's info text as an error.
				if (t != null)
				{
					GetHotelDetailsResponse response = (GetHotelDetailsResponse) t;
					if (response.getStatus() == 1)
					{
						ll_progress.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						BookHotelActivity.this.initHotelDetails(response);
					}
					else
					{
						// 请求错误
						loadingHelper.ShowError(response.getInfo());
					}
				}
				else
				{
					// 无数据
					loadingHelper.ShowEmptyData();
				}
			}

			// Network or parse failures show the error text; the retry button then reaches
			// OnRetryClick.
			@Override
			public void getError(String error)
			{
				loadingHelper.ShowError(error);
			}

			@Override
			public <T extends Response> void getArrayList(ArrayList<T> list)
			{
			}
		}, GetHotelDetailsResponse.class);
	}

	/**
	 * 跳转到预订订单填写页面
	 */
	@SuppressWarnings("unchecked")
	public void jumpDoOrder(String roomId)
	{
		// Without a login only the prompt dialog is shown; with one, both dates must be present or
		// a toast asks for them.
		if (AccountManager.getinstance().isLogin())
		{
			Bundle bundle = new Bundle();
			bundle.putString("room_id", roomId);
			// The dates are read from the views, which onResume fills from preferences, so an
			// empty preference leaves a view blank and blocks booking.
			if (!TextUtils.isEmpty(tv_start_date.getText().toString()) && !TextUtils.isEmpty(tv_end_date.getText().toString()))
			{
				bundle.putString(START_DATE_STATE, tv_start_date.getText().toString());
				bundle.putString("end_date", tv_end_date.getText().toString());
				Class<HotelBookWriteActivity> class1 = HotelBookWriteActivity.class;
				this.skipPage(class1, bundle, 3);

			}
			else
			{
				ShowToast.showToast(this, "请选择入住日期和离店日期！");
			}
		}
		else
		{
			// 提示先登录
			this.deleteDialog();
		}
	}

	public String splitStringPic(String content)
	{
		// Returns the part before the first comma, for example "a.jpg,b.jpg" gives "a.jpg". A
		// string without commas is returned whole, and a null string as is.
		return content != null && content.contains(",") ? content.split(",")[0] : content;
	}

	/**
	 * 初始化时间
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		inday = sp.getString("dateIn", "");
		outday = sp.getString("dateOut", "");
		if (!TextUtils.isEmpty(inday))
		{
			tv_start_date.setText(inday);
		}
		if (!TextUtils.isEmpty(outday))
		{
			tv_end_date.setText(outday);
		}

		// 判断dialog是否显示
		if (dialog_room_info != null && dialog_room_info.isShowing())
		{
			dialog_room_info.dismiss();
		}
		// Coming back to this screen, for example after booking or after sharing, closes the room
		// and share dialogs if either is still open.
		if (shareDialog.getShareDialog() != null && shareDialog.getShareDialog().isShowing())
		{
			shareDialog.getShareDialog().dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// When isCallBack is set, result 0x72 is set before finishing so the caller can react;
			// otherwise the activity just finishes.
			case R.id.book_details_back:// 返回上一页
				if(!isCallBack){
					this.finish();
				}
				else{
					setResult(0x72);
					this.finish();
				}
				break;
			case R.id.book_details_home:// 返回首页
				Class<HomeActivity> class2 = HomeActivity.class;
				this.skipPage(class2, 3);
				break;
			case R.id.rl_address_info:// 显示地图模式
				Bundle bundle_address = new Bundle();
				// The coordinates come from the last detail reply, so before one arrives they are
				// null.
				bundle_address.putString("longitude", longitude);
				bundle_address.putString("latitude", latitude);
				bundle_address.putString("title", "酒店位置");
				bundle_address.putString("name", tv_hotel_name.getText().toString());
				Class<MapActivity> cls_address = MapActivity.class;

				this.skipPage(cls_address, bundle_address, 3);
				break;
			case R.id.rl_hotel_details:// 查看详情
				Bundle bundle = new Bundle();
				bundle.putString("hotelId", hotelId);
				Class<HotelDetailsActivity> cls = HotelDetailsActivity.class;
				this.skipPage(cls, bundle, 3);
				break;
			// Both date rows open the same calendar screen; only the check-out row adds
			// isOutDateSelect as true.
			case R.id.ll_start_date:// 入住日期
				Class<CalendarActivityByOne> calic = CalendarActivityByOne.class;
				this.skipPage(calic, 3);
				break;
			case R.id.ll_end_date:// 离店日期
				Class<CalendarActivityByOne> cala = CalendarActivityByOne.class;
				Bundle bundle_end = new Bundle();
				bundle_end.putBoolean("isOutDateSelect", true);
				this.skipPage(cala, bundle_end, 3);
				break;
			case R.id.imgBtn_Comments:// 点评
				// Unlike booking, a user who is not logged in goes straight to the login page
				// without a prompt.
				if (AccountManager.getinstance().isLogin())
				{
					Bundle bundle_comment = new Bundle();
					bundle_comment.putString("news_id", hotelId);
					bundle_comment.putString("type", "3");
					Class<OrderRemarkActivity> clsRemark = OrderRemarkActivity.class;
					this.skipPage(clsRemark, bundle_comment, 3);
				}
				else
				{
					Class<LoginActivity> clsLogin = LoginActivity.class;
					this.skipPage(clsLogin, 3);
				}
				break;
			case R.id.imgBtn_call:// 电话
				// The tag holds the number, for example "12345", or is null when no mobile was
				// returned.
				String mobile_uri = (String) imgBtn_call.getTag();
				if(TextUtils.isEmpty(mobile_uri)){
					mobile_uri = "";
				}
				tellPhone(mobile_uri);
				break;
			case R.id.imgBtn_share:// 分享
				// The share dialog reports the user's choice by sending a message to handler.
				shareDialog.shereDialog(0);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The dialog is built on the first tap and reused afterwards.
		if (dialog_room_info == null)
		{
			dialog_room_info = createRoomInfoDialog();
		}
		// The room is set before show() because the onShow listener reads selectRoomInfoBean to
		// fill the dialog.
		selectRoomInfoBean = (RoomInfoBean) adapter.getItem(position);
		dialog_room_info.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 0x072 and 0x72 are the same int, so this matches the back button in onClick; the key
			// is then passed to super.onKeyDown as well.
			if(!isCallBack){
				this.finish();
			}
			else{
				setResult(0x072);
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnRetryClick()
	{
		// Called through loadingHelper; it puts the screen back into its loading state and repeats
		// the first request with the same hotel id and coordinates.
		ll_progress.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		loadingHelper.ShowLoading();
		getHotelDetailsData(hotelId, AccountManager.getinstance().getLongitude(), AccountManager.getinstance().getLatitude());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A 0x73 result for request 0x69 marks isCallBack and reloads the details, so the page
		// shows fresh data and a later back passes 0x72 on.
		if(requestCode == 0x69 && resultCode == 0x73){
			isCallBack = true;
			
			ll_progress.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.GONE);
			loadingHelper.ShowLoading();
			getHotelDetailsData(hotelId, AccountManager.getinstance().getLongitude(), AccountManager.getinstance().getLatitude());
		}
	}
	
	/**
	 * Receives the share choice from MyDiaolg; codes 500, 510, 520, 530 and 540 pick the target
	 * and any other code is ignored.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// 新浪分享
				case 510:
					// Sina gets the hotel name passed through addDecorate as its text and no
					// picture, unlike the WeChat and QQ cases.
					shared.DoOauthVerify(SHARE_MEDIA.SINA, shareUrl, shared.addDecorate(tv_hotel_name.getText().toString()));
					break;
				// 微信好友分享
				case 520:
					// The picture is the first URL in pic, from splitStringPic; the text is
					// fxcontent passed through splitAndFilterString with its own length and then
					// trimmed.
					shared.ShareToWeixin(shareUrl, shared.splitAndFilterString(fxcontent, fxcontent.length()).trim(), tv_hotel_name.getText().toString(), new UMImage(BookHotelActivity.this, splitStringPic(pic)));
					break;
				// 微信朋友圈分享
				case 530:
					shared.ShareToWeixinFriends(shareUrl, shared.splitAndFilterString(fxcontent, fxcontent.length()).trim(), tv_hotel_name.getText().toString(), new UMImage(BookHotelActivity.this, splitStringPic(pic)));
					break;
				// QQ分享
				case 500:
					shared.ShareToQQ(shareUrl, shared.splitAndFilterString(fxcontent, fxcontent.length()).trim(), tv_hotel_name.getText().toString(), new UMImage(BookHotelActivity.this, splitStringPic(pic)));
					break;
				// 邮件分享
				case 540:
					// Mail gets only the share URL and the hotel name.
					shared.sendMail(shareUrl, tv_hotel_name.getText().toString());
					break;
				default:
					break;
			}
		}
	};
}
