/*
 * Shows the signed-in user's hotel orders as a paged list, filtered by one of five tab buttons and
 * fetched in pages of DATASIZEPERPAGE items. Every fetch goes through getHotelOrderList, which
 * sets isLoad while a request is running. On response it either appends items to the adapter's
 * list or shows the empty or error prompt through LoadingHelper. Tab clicks, retry,
 * pull-to-refresh, load-more and returns from the order-detail or payment screens all reset or
 * advance pageIndex and fetch again, passing the previous request handle back in. The adapter
 * posts share messages to shareHandler, which hands the adapter's current share data to Share.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.adapter.HotelOrderAdapter;
import com.galnovik.hotel.bean.HotelOrderBean;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.HotelOrderListResponse;
import com.galnovik.http.util.ShowToast;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.Share;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HotelOrderListActivity extends BaseActivity implements View.OnClickListener,LoadingListener,
PullDownRefreshView.pullToRefreshListener,PullDownRefreshView.onLoadMoreListener
{
	/**
	 * Button ids in tab order; the click handler in initData maps each position here to a tab
	 * value, so the order must match its branches.
	 */
	private int[] orderTypeIds = {R.id.my_order_all_btn,R.id.my_order_travel_btn,R.id.my_order_pay_btn,
			R.id.my_order_remark_btn,R.id.my_order_refund};
	private Button[] orderTypeBtns = new Button[orderTypeIds.length];//订单类型按钮
	
	private Button my_order_back;
	private ListView my_order_list;
	private PullDownRefreshView my_order_refreshview;
	
	private ArrayList<HotelOrderBean> list;
	/**
	 * 1-based page number sent as pageindex; set back to 1 on every fresh load and increased only
	 * by onLoadMore.
	 */
	private int pageIndex = 1;
	/**
	 * Server tab filter sent with every request; starts as the first button's value and is
	 * replaced when a tab is clicked.
	 */
	private String tab = "10";
	/**
	 * Handle of the latest list request; it is passed into each new getHotelOrderList call and
	 * replaced by that call's return value.
	 */
	private Request<JSONObject> cancelRequest;
	
	private HotelOrderAdapter adapter;
	public static final int DATASIZEPERPAGE = 10;//每页数据条数
	
	private LoadingHelper loadingHelper;
	
	private HorizontalScrollView horizontal;
	private TextView left_move;
	private TextView right_move;
	
	private Share shareTo;
	
	/**
	 * Set from the start of a request until its success or error callback; onRefresh and
	 * onLoadMore skip fetching while it is set.
	 */
	private boolean isLoad = false;
	
	/**
	 * Returning from the detail screen reloads only with RESULTCODE_BY_ORDERDETAILS, while a
	 * return for REQUESTCODE_BY_PAYORDER reloads whatever the result.
	 */
	public static final int REQUESTCODE_BY_ORDERDETAILS = 90;
	public static final int RESULTCODE_BY_ORDERDETAILS = 100;
	public static final int REQUESTCODE_BY_PAYORDER = 91;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_list);
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		my_order_back = (Button) findViewById(R.id.my_order_back);
		
		my_order_refreshview = (PullDownRefreshView) findViewById(R.id.my_order_refreshview);
		my_order_list = (ListView) my_order_refreshview.findViewById(R.id.my_order_list);
		
		horizontal = (HorizontalScrollView) findViewById(R.id.hs_title);
		// The listener only updates the two arrow hints and returns false, so the scroll view
		// still handles the drag itself.
		horizontal.setOnTouchListener(new View.OnTouchListener() 
		{			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) {  
	            case MotionEvent.ACTION_MOVE:  
	            {
	            	int scorllwidth = v.getScrollX();
	            	int viewwidth = v.getWidth();
	            	int scrollviewwidth = horizontal.getChildAt(0).getMeasuredWidth();
	            	if(scorllwidth == 0)
	            	{
	            		left_move.setVisibility(View.GONE);
	            		right_move.setVisibility(View.VISIBLE);
	            	}
	            	// At the right end scrollX plus the visible width equals the content width,
	            	// e.g. content 800 and view 360 meet at scrollX 440.
	            	if(scorllwidth + viewwidth == scrollviewwidth)
	            	{
	            		left_move.setVisibility(View.VISIBLE);
	            		right_move.setVisibility(View.GONE);
	            	}
	            }
	            } 
				return false;
			}
		});
		// The hints are looked up after the touch listener is set, but the listener reads them
		// only on later move events.
		left_move = (TextView) findViewById(R.id.left_move_text);
		right_move = (TextView) findViewById(R.id.right_move_text);
		// The strip starts at scroll position 0, so only the right hint shows at first.
		left_move.setVisibility(View.GONE);
		
		// loadInit must come first because initListener calls SetListener on the helper it
		// creates; initData then starts the first request.
		loadInit();
		initListener();
		initData();
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener()
	{
		my_order_back.setOnClickListener(this);
		my_order_refreshview.setOnRefreshListener(this, DATASIZEPERPAGE);
		my_order_refreshview.setOnLoadMoreListener(this);
		loadingHelper.SetListener(this);
		
		left_move.setOnClickListener(this);
		right_move.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		shareTo = new Share(this);
		for(int i = 0; i < orderTypeIds.length; i++)
		{
			// Copied per button so each listener knows its own position.
			final int index = i;
			orderTypeBtns[i] = (Button) findViewById(orderTypeIds[i]);
			orderTypeBtns[i].setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The clicked button is highlighted and triggers a reload; every other button
					// is reset to the normal style.
					for(int j = 0; j < orderTypeIds.length; j++)
					{
						if(j == index)
						{
							// Position to tab value: 0 gives "10", 1 gives "3", 2 gives "2", 3
							// gives "4", 4 gives "5".
							tab = "10";
							if(j == 0)
							{
								tab = "10";
							}
							else if(j == 1)
							{
								tab = "3";
							}
							else if(j == 2)
							{
								tab = "2";
							}
							else if(j == 3)
							{
								tab = "4";
							}
							else if(j == 4)
							{
								tab = "5";
							}
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg_per);
							orderTypeBtns[j].setTextColor(Color.WHITE);
							if(adapter != null)
							{
								// Old rows are dropped before loading the new tab so the two tabs'
								// orders don't mix.
								adapter.clear();
							}
							if(my_order_refreshview.getRefreshState())
							{
								my_order_refreshview.finishRefreshing();
							}
							my_order_refreshview.setOnLoadState(false, false);
							pageIndex = 1;
							loadingHelper.ShowLoading();
							cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
									AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
						}
						else
						{
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg);
							orderTypeBtns[j].setTextColor(Color.BLACK);
						}
					}
				}
			});
		}
		// The first button starts highlighted to match the initial tab "10".
		orderTypeBtns[0].setTextColor(Color.WHITE);
		orderTypeBtns[0].setBackgroundResource(R.drawable.back_bg_per);
		
		list = new ArrayList<HotelOrderBean>();
		
		// The adapter shares the list instance and gets shareHandler so its share actions reach
		// this activity.
		adapter = new HotelOrderAdapter(this, list,shareHandler);
		my_order_list.setAdapter(adapter);
		
		// Initial load of page 1; loadInit has already shown the loading prompt.
		cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
				AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
	}
	
	/**
	 * 按加载错误样式初始化
	 */
	private void loadInit()
	{
		// The helper switches between the loading prompt view and the empty prompt view, and
		// SetListener routes its retry to OnRetryClick.
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	
	/**
	 * 得到我的酒店订单的请求
	 */
	private Request<JSONObject> getHotelOrderList(String uid,String tockus,String tab,
			final int pageIndex,Request<JSONObject> cancelRequest)
	{
		// The pageIndex parameter hides the field, and the callback reads this final copy, so a
		// response is judged by the page it asked for even if the field has changed since.
		isLoad = true;
		
		HttpGetData httpGetData = HttpGetData.getInstance(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("type", "3");
		map.put("tab", tab);
		map.put("tockus", tockus);
		Request<JSONObject> request = 
		httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/myHotelOrderList", map, new HttpGetData.GetResponseListener() 
		{
			
			@Override
			public void getObject(Object res) 
			{
				// Cleared first so a later refresh or load-more can start whatever the outcome.
				isLoad = false;
				
				// A null response shows the empty prompt and ends any running pull-to-refresh.
				if(res == null)
				{
					loadingHelper.ShowEmptyData();
					if(my_order_refreshview.getRefreshState())
					{
						my_order_refreshview.finishRefreshing();
					}
				}
				else
				{
					loadingHelper.HideLoading(View.GONE);
					HotelOrderListResponse temp = (HotelOrderListResponse) res;
					if(temp.getData() != null)
					{
						// During pull-to-refresh old rows are cleared only when the new page
						// arrives, so the list is not blank while waiting.
						if(my_order_refreshview.getRefreshState())
						{
							if(adapter != null)
							{
								adapter.clear();
							}
							my_order_refreshview.finishRefreshing();
						}
						my_order_refreshview.setOnLoadState(false, false);
						my_order_refreshview.initListFootView(adapter);
						
						// Items are appended, so every page-1 load must start from an empty list:
						// the other paths clear before fetching, and refresh clears just above.
						adapter.addItems(temp.getData());
						// An empty page 1 means no orders at all; a shorter page, e.g. 7 of 10, is
						// the last one, so the footer is removed.
						if(temp.getData().size() == 0 && pageIndex == 1)
						{
							Log.e("error", "ShowEmptyData");
							loadingHelper.ShowEmptyData();
							my_order_refreshview.removeListFootView();
						}
						else if(temp.getData().size() < DATASIZEPERPAGE)
						{
							ShowToast.showToast(HotelOrderListActivity.this, "数据加载完成！");
							my_order_refreshview.removeListFootView();
						}
					}
					else
					{
						// Null data on page 1 means no orders; on a later page it means the
						// previous page was the last.
						if(my_order_refreshview.getRefreshState())
						{
							my_order_refreshview.finishRefreshing();
						}
						if(pageIndex == 1)
						{
							loadingHelper.ShowEmptyData();
						}
						else
						{
							ShowToast.showToast(HotelOrderListActivity.this, "数据加载完成！");
						}
						my_order_refreshview.removeListFootView();
					}
				}
			}
			
			@Override
			public <T extends Response> void getArrayList(ArrayList<T> arrayList) 
			{}
			
			@Override
			public void getError(String error) {
				isLoad = false;
				// Shows the helper's error view with the message.
				loadingHelper.ShowError(error);
			}
		},HotelOrderListResponse.class,cancelRequest);
		return request;
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each link of the chain is checked for null before a share dialog still showing is
		// dismissed on return to this screen.
		if(adapter != null && adapter.getShareDialog() != null && adapter.getShareDialog().getShareDialog() != null)
		{
			if(adapter.getShareDialog().getShareDialog().isShowing())
			{
				adapter.getShareDialog().getShareDialog().dismiss();
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.my_order_back:
			// The caller receives result code 9 before this screen closes.
			setResult(9);
			finish();
			break;
			
		case R.id.left_move_text:
			// The scroll is posted through the handler to run after the click, and both hints flip
			// to match the end reached.
			shareHandler.post(new Runnable() 
			{

				@Override
				public void run() {
					horizontal.fullScroll(HorizontalScrollView.FOCUS_LEFT);
					left_move.setVisibility(View.GONE);
					right_move.setVisibility(View.VISIBLE);
				}
			});
			break;
			
		case R.id.right_move_text:
			shareHandler.post(new Runnable() 
			{

				@Override
				public void run() {
					horizontal.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					right_move.setVisibility(View.GONE);
					left_move.setVisibility(View.VISIBLE);
				}
			});
			break;

		default:
			break;
		}
	}
	@Override
	public void OnRetryClick() 
	{
		// Retry clears rows and reloads page 1 of the current tab even if a request is running.
		if(adapter != null)
		{
			adapter.clear();
		}
		pageIndex = 1;
		loadingHelper.ShowLoading();
		cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
				AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
	}
	@Override
	public void onRefresh() 
	{
		// Page 1 is requested only when nothing is loading; old rows stay until the response
		// clears them.
		my_order_refreshview.post(new Runnable() 
		{

			@Override
			public void run() 
			{
				my_order_refreshview.setOnLoadState(false, true);
				if(!isLoad)
				{
					pageIndex = 1;
					cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
							AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
				}
			}
		});
	}
	@Override
	public void onLoadMore() 
	{
		// pageIndex advances only when a request actually starts, so a skipped call doesn't skip a
		// page.
		my_order_refreshview.setOnLoadState(false, false);
		if(!isLoad)
		{
			pageIndex++;
			cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
					AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		// The first back press opens HomeActivity with orderActivitytohome set, and the key counts
		// as handled; repeated presses fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, HomeActivity.class);
			HomeActivity.orderActivitytohome = true;
			startActivity(intent);
		} else {
			bResult = super.onKeyDown(keyCode, event);
		}

		return bResult;
	}
	
	/**
	 * Receives share messages from the adapter; each message code selects a Share method filled
	 * from the adapter's current share URL, title, content and image.
	 */
	private Handler shareHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 520:
				// Content is filtered over its full length and trimmed before sharing.
				shareTo.ShareToWeixin(adapter.getShareUrl(), shareTo.splitAndFilterString(adapter.getFxcontent(),adapter.getFxcontent().length()).trim(), adapter.getShareTitle(), 
						new UMImage(HotelOrderListActivity.this, adapter.getShareImg()));
				break;
			case 500:
				shareTo.ShareToQQ(adapter.getShareUrl(), shareTo.splitAndFilterString(adapter.getFxcontent(),adapter.getFxcontent().length()).trim(), adapter.getShareTitle(), 
						new UMImage(HotelOrderListActivity.this, adapter.getShareImg()));
				break;
			case 510:
				// This path passes only the URL and decorated title, with no content or image.
				shareTo.DoOauthVerify(SHARE_MEDIA.SINA,adapter.getShareUrl() ,
						shareTo.addDecorate(adapter.getShareTitle()));
				break;
			case 540:
				shareTo.sendMail(adapter.getShareUrl(), adapter.getShareTitle());
				break;
			case 530:
				shareTo.ShareToWeixinFriends(adapter.getShareUrl(), shareTo.splitAndFilterString(adapter.getFxcontent(),adapter.getFxcontent().length()).trim(), 
						adapter.getShareTitle(), new UMImage(HotelOrderListActivity.this, adapter.getShareImg()));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from details reloads page 1 only when the detail screen reports
		// RESULTCODE_BY_ORDERDETAILS.
		if(requestCode == REQUESTCODE_BY_ORDERDETAILS)
		{
			if(resultCode == RESULTCODE_BY_ORDERDETAILS)
			{
				if(my_order_refreshview.getRefreshState())
				{
					my_order_refreshview.finishRefreshing();
				}
				my_order_refreshview.setOnLoadState(false, true);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
						AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
			}
		}
		else if(requestCode == REQUESTCODE_BY_PAYORDER)
		{
			if(my_order_refreshview.getRefreshState())
			{
				my_order_refreshview.finishRefreshing();
			}
			my_order_refreshview.setOnLoadState(false, true);
			pageIndex = 1;
			loadingHelper.ShowLoading();
			cancelRequest = getHotelOrderList(AccountManager.getinstance().getUserId(), 
					AccountManager.getinstance().getTockus(), tab, pageIndex, cancelRequest);
		}
	}
}
