/*
 * Loads one ticket item's details from the server by the "id" extra, fills the poster pager, text
 * views and ticket list, and turns taps into map, details, comment, call, share and buy actions.
 * Setup runs onCreate, then initView, then initLoad, initListener and initData, which registers
 * the update receiver, reads the extras and posts the request. A successful response stores the
 * bean in listdata, and the click, item and share handlers all read their values from it. A
 * "com.ticket.update" broadcast with a non-empty "ticketupdate" extra, or a retry tap, reruns
 * initData to fetch again.
 */
package com.galnovik.travel.ticket;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.MapActivity;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.util.PowerPoint;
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
import com.galnovik.travel.ticket.adapter.TicketInfoAdapter;
import com.galnovik.travel.ticket.model.TicketDetailsBean;
import com.travel.custompulllsit.ImageViewButton;
import com.travel.custompulllsit.NoScrollListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class BookTicketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,LoadingListener{

	private Button book_details_back;

	private Button book_details_home;
	/** 内容 */
	private RelativeLayout rl_content;
	/** 加载进度 */
	private LinearLayout ll_progress;
	private ViewPager viewPager;
	private LinearLayout ll_point;
	/** 景区名 */
	private TextView tv_hotel_name;
	/** 地址 */
	private TextView tv_address;
	/** 距离 */
	private TextView tv_distance;
	/** 地址信息 */
	private RelativeLayout rl_address_info;
	/** 景区详情 */
	private RelativeLayout rl_hotel_details;
	/** 须知 */
	private TextView tv_book_notice;
	private NoScrollListView listView;
	private ImageViewButton imgBtn_Comments;
	private ImageViewButton imgBtn_call;
	private ImageViewButton imgBtn_share;
	private LoaginDialog outDialog;
	private TicketInfoAdapter adapter;
	private TicketDetailsBean listdata;
	private MyDiaolg myDiaolg;
	private Share shared;
	private String ticketTitle;
	private LoadingHelper loadingHelper ;
	
	private Receiver myreceiver=null;
	
	
	private FinalBitmap finalBitmap;
	
	static long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
	private String colid="11";
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_ticket);
		initView();
	}

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		book_details_home = (Button) findViewById(R.id.book_details_home);

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		rl_address_info = (RelativeLayout) findViewById(R.id.rl_address_info);

		rl_hotel_details = (RelativeLayout) findViewById(R.id.rl_hotel_details);

		tv_book_notice = (TextView) findViewById(R.id.tv_book_notice);
		listView = (NoScrollListView) findViewById(R.id.listView);
		imgBtn_Comments = (ImageViewButton) findViewById(R.id.imgBtn_Comments);
		imgBtn_call = (ImageViewButton) findViewById(R.id.imgBtn_call);
		imgBtn_share = (ImageViewButton) findViewById(R.id.imgBtn_share);
		// The dialog gets this activity's handler, so the share choice made in it comes back as a
		// message handled below.
		myDiaolg = new MyDiaolg(this, handler);
		shared = new Share(this);
		// initLoad must run before initListener, because initListener registers this activity on
		// the loadingHelper that initLoad creates.
		initLoad();
		initListener();
		initData();

	}
	/*加载数据*/
	private void initLoad(){
		loadingHelper = new LoadingHelper(this, rl_content.getRootView().findViewById(R.id.loading_prompt_linear), 
				rl_content.getRootView().findViewById(R.id.loading_empty_prompt_linear));	
		loadingHelper.ShowLoading();
	}
	/*添加监听*/
	private void initListener(){
		book_details_back.setOnClickListener(this);
		book_details_home.setOnClickListener(this);
		rl_address_info.setOnClickListener(this);
		rl_hotel_details.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		imgBtn_Comments.setOnClickListener(this);
		imgBtn_call.setOnClickListener(this);
		imgBtn_share.setOnClickListener(this);
		
		loadingHelper.SetListener(this);
	}
	/*初始化加载数据*/
	private void initData(){
		// The null check keeps reruns of initData, from the receiver or a retry, from registering
		// a second receiver; onDestroy unregisters this one.
		if (myreceiver == null) {
			myreceiver = new Receiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.ticket.update");
	        registerReceiver(myreceiver,filter);
		}
        
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadfailImage(R.drawable.detailfailimg);
		finalBitmap.configLoadingImage(R.drawable.detailfailimg);
		
		colid = getIntent().getExtras().getString("colid");
		id = getIntent().getExtras().getString("id");
		ticketTitle =  getIntent().getStringExtra("ticketTitle");
		
		// The "colid" extra read above is replaced here, so the request and the details page
		// always get "11".
		colid = "11";//固定使用11
		loadingHelper.ShowLoading();
		// Longitude and latitude come from AccountManager; empty ones are left out of the request.
		getHotelDetailsData(id, colid, AccountManager.getinstance().getLongitude(), AccountManager.getinstance().getLatitude());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On return to this screen, a share dialog that is still showing is closed.
		if(myDiaolg.getShareDialog()!=null&&myDiaolg.getShareDialog().isShowing()){
			myDiaolg.getShareDialog().dismiss();		
		}
		
	}
	/**
	 * 初始化数据
	 */
	private void initHotelDetails(TicketDetailsBean response) {
		String pic = response.getPic();
		// ticketTitle from the intent is replaced by the server title, which the details page and
		// the buy page then receive.
		ticketTitle=response.getTitle();
		// listdata is set only here, on a non-null response; the click, item and share handlers
		// all depend on it.
		listdata = response;
		// 海报
		if (!TextUtils.isEmpty(pic)) {
			// A comma-separated picture string becomes one pager page per entry, with indicator
			// dots in ll_point; an empty string leaves the pager unset.
			String[] pics = pic.split(",");
			new PowerPoint(this, viewPager, ll_point, pics).loadPowerPoint();
		}
		
		VerificationUtil.setViewValue(tv_address, response.getAddress());
		VerificationUtil.setViewValue(tv_distance,
				response.getDistance());
		VerificationUtil.setViewValue(tv_hotel_name,
				response.getTitle());
		VerificationUtil.setViewValue(tv_book_notice,
				"须知：" + response.getVisa());
		// Without ticket rows no adapter is set, so the list keeps whatever adapter it had before.
		if (response.getData() != null) {
			adapter = new TicketInfoAdapter(this, response.getData());
			listView.setAdapter(adapter);
		}

	}
	/**
	 * 门票详情
	 */
	private void getHotelDetailsData(String id, String colid,
			String longitude, String latitude) {
		// An empty id skips the request and shows an error on the loading helper.
		if (TextUtils.isEmpty(id)) {

			loadingHelper.ShowError("票区ID为空！");
		} else {
			HttpGetData httpGetData = HttpGetData.getInstance(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			if (!TextUtils.isEmpty(longitude)) {
				map.put("longitude", longitude);
			}
			if (!TextUtils.isEmpty(latitude)) {
				map.put("latitude", latitude);

			}
			// A user type is sent only when AccountManager holds a non-empty one.
			if(!TextUtils.isEmpty(AccountManager.getinstance().getUsertype())){
				map.put("usertype", AccountManager.getinstance().getUsertype());
			}
			// The reply is parsed into TicketDetailsBean and delivered to getObject, or a message
			// is delivered to getError.
			httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/GetTicketDetails", map,
					new HttpGetData.GetResponseListener() {

						@SuppressWarnings("unused")
						@Override
						public <T extends Response> void getArrayList(
								ArrayList<T> list) {
						}

						@Override
						public void getObject(Object obj) {
							// A null object shows the empty-data state; otherwise the progress
							// view is hidden and the content shown before the views are filled.
							if (obj != null) {
								TicketDetailsBean response = (TicketDetailsBean) obj;
								ll_progress.setVisibility(View.GONE);
								rl_content.setVisibility(View.VISIBLE);
								initHotelDetails(response);
							}else{
								loadingHelper.ShowEmptyData();
							}

						}

						@Override
						public void getError(String error) {
							loadingHelper.ShowError(error);
						}

					}, TicketDetailsBean.class);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.book_details_back:
			finish();
			break;
		/* 首页 */
		case R.id.book_details_home:

			skipPage(HomeActivity.class, 3);
			break;
		/* 地址信息 */
		case R.id.rl_address_info:

			Intent intent = new Intent();
			// 向Intent中添加数据
			intent.putExtra("longitude", listdata.getLongitude());
			intent.putExtra("latitude", listdata.getLatitude());
			intent.putExtra("name", listdata.getAddress());
			intent.putExtra("title", "景区位置");
			intent.setClass(BookTicketActivity.this, MapActivity.class);
			// 启动Activity
			startActivity(intent);
			break;
		/* 景区详情 */
		case R.id.rl_hotel_details:
			Bundle bundle = new Bundle();
			// colid is always "11" here because initData fixes it.
			bundle.putString("newsId", colid);
			bundle.putString("url", listdata.getUrl());
			bundle.putString("newsBarTitle", ticketTitle);
			skipPage(MyTicketDetailInfo.class, bundle, 3);
			break;
		/* 评论 */
		case R.id.imgBtn_Comments:
			// Commenting requires login; otherwise the login prompt is shown instead.
			if (AccountManager.getinstance().isLogin()) {
				Bundle budle = new Bundle();
				budle.putString("type", "2");
				budle.putString("news_id", id);
				skipPage(OrderRemarkActivity.class, budle, 3);
			}else{
				deleteDialog();
			}
			break;
		/* 打电话 */
		case R.id.imgBtn_call:
			tellPhone(listdata.getMobile());
			break;
		/* 分享 */
		case R.id.imgBtn_share:
			// The chosen target reaches handler as a message code from 500 to 540.
			myDiaolg.shereDialog(0);
			break;
		}

	}
	/*提示登录*/
	public void deleteDialog() {

		View deleteview = LayoutInflater.from(BookTicketActivity.this).inflate(
				R.layout.out_dialog_prompt_view, null);
		outDialog = new LoaginDialog(BookTicketActivity.this, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);

		TextView textView1 = (TextView) deleteview
				.findViewById(R.id.textView1);
		textView1.setText("请先登录");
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
				Intent intent=new Intent();
				intent.setClass(BookTicketActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			}
		});
	}
	
	//选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Buying requires login; a row whose isout is null does nothing, "1" only shows the
		// expired toast, and any other value opens BuyTicketActivity.
		if (AccountManager.getinstance().isLogin()) {
			// position indexes the same list that was given to the adapter, so rows and tickets
			// line up.
			if(listdata.getData().get(position).isout!=null){
				if(listdata.getData().get(position).isout.equals("1")){
					showLongToast("您选择的门票已过期！");
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("colid",colid);	
					bundle.putString("ticketTitle",ticketTitle);	
					bundle.putString("tickedId", listdata.getData().get(position).id);	
					bundle.putString("littleTitle",listdata.getData().get(position).title);	
					bundle.putString("price",listdata.getData().get(position).price);	
					skipPage(BuyTicketActivity.class, bundle, 3);
				}
				
			}
			

		}else{
			deleteDialog();
		}
	
	}

	// 按下键盘上返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * 分享处理
	 */
	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 500, 520 and 530 share the page link with a text made from the url and the
			// first poster picture; 510 goes through an OAuth step with a decorated title; 540
			// sends a mail of title and link.
			switch (msg.what) {
			case 500:// qq空间
				shared.ShareToQQ(listdata.getFurl(), shared.splitAndFilterString(listdata.getUrl(), listdata.getUrl().length()).trim(), listdata.getTitle(), new UMImage(BookTicketActivity.this, splitStringPic(listdata.getPic())));
				break;
			case 510:// 新浪微博
				
				shared.DoOauthVerify(SHARE_MEDIA.SINA,listdata.getFurl(),shared.addDecorate(listdata.getTitle()));
				
				break;
			case 520:// 微信好友
				
				shared.ShareToWeixin(listdata.getFurl(), shared.splitAndFilterString(listdata.getUrl(), listdata.getUrl().length()).trim(), listdata.getTitle(), new UMImage(BookTicketActivity.this, splitStringPic(listdata.getPic())));
				Log.i("listdata.getUrl()", listdata.getUrl());

				Log.i("shared.splitAndFilterString(listdata.getUrl(), listdata.getUrl().length()).trim()", shared.splitAndFilterString(listdata.getUrl(), listdata.getUrl().length()).trim());
				break;
			case 530:// 微信朋友圈
				
				shared.ShareToWeixinFriends(listdata.getFurl(), shared.splitAndFilterString(listdata.getUrl(), listdata.getUrl().length()).trim(), listdata.getTitle(), new UMImage(BookTicketActivity.this, splitStringPic(listdata.getPic())));
				break;

			case 540:// 邮件

				shared.sendMail(listdata.getTitle(), listdata.getFurl());

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the first image of a comma-separated list, e.g. "a.jpg,b.jpg" gives "a.jpg". A
	 * string without commas is returned whole. A null content is returned as is.
	 */
	public String splitStringPic(String content){
		if(content != null && content.contains(",")){
			return content.split(",")[0];
		}else{
			return content;
		}
	}
 

	
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only when the "ticketupdate" extra is non-empty; other broadcasts with this
			// action are ignored.
			String update=intent.getExtras().getString("ticketupdate");
			if(!TextUtils.isEmpty(update)){
				
				initData();
				
			}
		}

	}

	@Override
	public void OnRetryClick() {
		
		initData();
	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		if(myreceiver!=null){
			unregisterReceiver(myreceiver);
		}
	}
}
