/*
 * Lists the signed-in user's scenic-spot ticket orders, one page at a time, in a pull-down list
 * with five filter tabs. onCreate runs titleInit, loadInit and then viewInit, which makes the
 * first doLoadData call. doLoadData sends a GetTicketOrderListScene request, and its answer
 * arrives in OnSuccess or OnFailed. A tab click, a matching activity result, a "com.update"
 * broadcast and the retry prompt all reload the same way: clear the adapter, set pageIndex to 1,
 * show the loading prompt, then call doLoadData. Share choices made in the adapter come back as
 * shareHandler messages.
 */
package com.galnovik.travel.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.logic.GetOrderListScene;
import com.galnovik.personal.center.model.GetOrderListItem;
import com.galnovik.personal.center.model.GetOrderListItems;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.Share;
import com.galnovik.travel.ticket.adapter.MyTicketOrderAdapter;
import com.galnovik.travel.ticket.scence.GetTicketOrderListScene;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * 我的订单
 *
 */
public class MyTicketOrderActivity extends BaseActivity implements
		LoadingListener, View.OnClickListener, OnSceneCallBack {

	Intent intent;

	Button goBack;
	private HorizontalScrollView horizontal;
	TextView my_order_title;
	/**
	 * Arrow labels for the tab strip: only the left one shows at its start and only the right one
	 * at its end.
	 */
	private TextView left_move, right_move;
	// 加载类型，固定为2（景点）
	int type;

	// 等待和提示框
	LoadingHelper loadingHelper;
	// 下拉刷新
	PullDownRefreshView refreshView;

	ListView orderList;
	MyTicketOrderAdapter orderAdapter;

	EditText searchEdit;

	/**
	 * 切换订单类型的五个按钮对应的资源Id
	 */
	int[] orderTypeIds = { R.id.my_order_all_btn, R.id.my_order_travel_btn,
			R.id.my_order_pay_btn, R.id.my_order_remark_btn ,R.id.my_order_refund};
	/**
	 * 按钮对象
	 */
	Button[] orderTypeBtns = new Button[orderTypeIds.length];

	/**
	 * "" and "0" both mean the first (all orders) tab; a tab click sets "0" to "4".
	 */
	String currentTypeIndex = "";

	/**
	 * Holds only the most recently received page, not every order shown in the list.
	 */
	ArrayList<GetOrderListItem> mItems = new ArrayList<GetOrderListItem>();

	/**
	 * One-based page number sent with each request; load-more raises it and a failed request
	 * lowers it again.
	 */
	public int pageIndex = 1;
	/**
	 * A page with fewer items than this is taken as the last one.
	 */
	public int DataSizePerPage = 10;

	/**
	 * Acts as the busy marker: doLoadData sets it, and the refresh and load-more listeners do
	 * nothing while it is non-null.
	 */
	GetOrderListScene orderScene;
	
	//景点订单查询
	GetTicketOrderListScene ticketOrderScene;

	private Share shareTo;

	/**
	 * 
	 * @Description:重写onResume方法
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// orderAdapter is created in onCreate, which runs before onResume, so it is non-null here;
		// a share dialog still open when the activity returns to the front is closed.
		if (orderAdapter.getShareDialog().getShareDialog() != null
				&& orderAdapter.getShareDialog().getShareDialog().isShowing()) {
			orderAdapter.getShareDialog().getShareDialog().dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// titleInit must come before viewInit, because viewInit's first doLoadData reads type and
		// only sends a request when type is 2.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_layout);

		// 标题初始化
		titleInit();

		// 初始化加载提示框
		loadInit();

		// 控件初始化
		viewInit();
		shareTo = new Share(this);
	}

	// mark--标题初始化
	private void titleInit() {
		myreceiver=new Receiver();
		IntentFilter myfilter=new IntentFilter();
		myfilter.addAction("com.update");
		// Registered here and unregistered in onDestroy.
		registerReceiver(myreceiver, myfilter);
		goBack = (Button) findViewById(R.id.my_order_back);
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(this);
		horizontal = (HorizontalScrollView) findViewById(R.id.hs_title);
		// While dragging, hides the left arrow at the start of the strip and the right arrow at
		// its end. For example, scrollX 200 plus width 480 equals a child width of 680, so the
		// right arrow is hidden. It returns false so the scroll view still scrolls.
		horizontal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// 获得横向滚动条滚动的距离
					int scrollX = v.getScrollX();
					// 获得HorizontalScrollView的宽度
					int width = v.getWidth();
					// 获得HorizontalScrollView的子控件的宽度
					int scrollViewMeasuredWidth = horizontal.getChildAt(0)
							.getMeasuredWidth();
					if (scrollX == 0) {
						left_move.setVisibility(View.GONE);
						right_move.setVisibility(View.VISIBLE);
					}
					if (scrollX + width == scrollViewMeasuredWidth) {
						left_move.setVisibility(View.VISIBLE);
						right_move.setVisibility(View.GONE);
					}

					break;
				}
				return false;
			}
		});
		left_move = (TextView) findViewById(R.id.left_move_text);
		right_move = (TextView) findViewById(R.id.right_move_text);
		left_move.setOnClickListener(this);
		right_move.setOnClickListener(this);
		left_move.setVisibility(View.GONE);
		
		//获取加载类型
		intent=getIntent();
		type=2;
		Log.e("type", "type-----------------"+type);
		
		my_order_title = (TextView) findViewById(R.id.my_order_title);
		my_order_title.setText("我的景区订单");
		// Publishes the order type on the app-wide BtAPP instance.
		BtAPP.getInstance().info_type=type;
	}

	// mark-等待提示框初始化
	private void loadInit() {
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		// Makes the loading prompt's retry action call OnRetryClick.
		loadingHelper.SetListener(this);
	}

	// mark-控件初始化
	private void viewInit() {

		for (int i = 0; i < orderTypeIds.length; i++) {
			// Each listener keeps its own index. A click highlights that button, resets the
			// others, and clears both request markers so a new request goes out even while one is
			// pending. The older answer is then ignored because it no longer matches
			// ticketOrderScene.
			final int index = i;
			orderTypeBtns[i] = (Button) findViewById(orderTypeIds[i]);
			orderTypeBtns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < orderTypeIds.length; j++) {
						if (j == index) {
							currentTypeIndex = "" + j;
							orderTypeBtns[j]
									.setBackgroundResource(R.drawable.back_bg_per);
							orderTypeBtns[j].setTextColor(0xffffffff);
							//类型改变，重新清空数据
							if(orderAdapter!=null){
								orderAdapter.clear();
							}
							refreshView.setOnLoadState(false,false);
							pageIndex=1;
							loadingHelper.ShowLoading();
							orderScene = null;
							ticketOrderScene = null;
							doLoadData();
						} else {
							orderTypeBtns[j]
									.setBackgroundResource(R.drawable.back_bg);
							orderTypeBtns[j].setTextColor(0xff000000);
						}
					}

				}
			});
		}
		orderTypeBtns[1].setText("待取票");
		//初始化，“全部订单”按钮被选中
		orderTypeBtns[0].setTextColor(0xffffffff);
		orderTypeBtns[0].setBackgroundResource(R.drawable.back_bg_per);
		
		refreshView = (PullDownRefreshView) findViewById(R.id.my_order_refreshview);
		orderList = (ListView) refreshView.findViewById(R.id.my_order_list);
		// Passing shareHandler lets the adapter's share menu send message codes 500 to 540 back to
		// this activity.
		orderAdapter = new MyTicketOrderAdapter(this, null, shareHandler);
		orderList.setAdapter(orderAdapter);
		refreshView.setOnRefreshListener( new PullDownRefreshView.pullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarts at page 1 only when no request is pending. The old rows stay visible
				// until OnSuccess sees the refresh state and clears them.
				refreshView.post(new Runnable() {

					@Override
					public void run() {
						refreshView.setOnLoadState(false, true);
						if (orderScene == null) {
							pageIndex = 1;
							doLoadData();
						}

					}
				});
				

			}
		}, 10);
		refreshView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				refreshView.setOnLoadState(false, false);
				// The page number is advanced only when idle, so repeated load-more gestures
				// cannot skip pages.
				if (orderScene == null) {
					pageIndex++;
					Log.i("pageIndex",
							new StringBuilder().append(pageIndex).append("--------------------------------").toString()) ;
					doLoadData();
				}
			}
		});
		searchEdit = (EditText) findViewById(R.id.my_order_search_edit);

		doLoadData();
	}

	/**
	 * Sends at most one request at a time. If orderScene is set, the call does nothing until
	 * OnSuccess, OnFailed or a tab change clears it; an answer to an older request is ignored.
	 */
	private void doLoadData() {
		
		if (orderScene == null) {
			orderScene = new GetOrderListScene();
			// Folds the first tab into "", so that tab sends the default code.
			if (currentTypeIndex.equals("0")) {
				currentTypeIndex = "";
			}
			
			if(type==2){
				// Maps the tab position to the server code: "" gives 10, 1 gives 3, 2 gives 2, 3
				// gives 4 and 4 gives 5.
				String tab = "10";
				if (currentTypeIndex != "") {
					if (currentTypeIndex.equals("1")) {
						tab = "3";
					} else if (currentTypeIndex.equals("2")) {
						tab = "2";
					} else if (currentTypeIndex.equals("3")) {
						tab = "4";
					}else if (currentTypeIndex.equals("4")) {
						tab = "5";
					}
				}
				if(ticketOrderScene==null){
					ticketOrderScene=new GetTicketOrderListScene();
					ticketOrderScene.doScene(this, AccountManager.getinstance().getUserId(),
							pageIndex, tab, type+"", AccountManager.getinstance().getTockus());
				}
				
			}
		}
	}
	
	@Override
	public void onWindowAttributesChanged(
			WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each matched pair of request and result code below triggers the same full reload from
		// page 1; any other combination leaves the list as it is.
		if(requestCode==13){
			if(resultCode==23){
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
		}else if (requestCode == 30) {
			// 23: the order was paid from its detail screen.
			if (resultCode == RESULT_OK || resultCode == 23) {
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			} else if (resultCode == 110) {
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			} else if (resultCode == 120) {
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			} else if (resultCode == 90) {
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
		} else if (requestCode == 90) {
			if (resultCode == 90) {
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_back: {
			intent = new Intent();
			// Returns result code 9 to the caller before closing.
			setResult(9);
			finish();
		}
			break;
		case R.id.left_move_text:
			// Posted through the handler, so the scroll and arrow swap run after the click has
			// been handled.
			shareHandler.post(new Runnable() {

				@Override
				public void run() {
					horizontal.fullScroll(View.FOCUS_LEFT);
					left_move.setVisibility(View.GONE);
					right_move.setVisibility(View.VISIBLE);
				}
			});
			break;
		case R.id.right_move_text:
			shareHandler.post(new Runnable() {

				@Override
				public void run() {
					horizontal.fullScroll(View.FOCUS_RIGHT);
					right_move.setVisibility(View.GONE);
					left_move.setVisibility(View.VISIBLE);
				}
			});

			break;
		}
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		
		// A failed answer to the current list request clears both request markers, so loading
		// can start again.
		if (netScene instanceof GetTicketOrderListScene && netScene == ticketOrderScene) {
			// Only a failure for the current list request is handled; failures of older or
			// unrelated requests are ignored.
			loadingHelper.HideLoading(View.GONE);
			orderScene = null;
			ticketOrderScene = null;
			if (pageIndex > 1) {
				// Undoes the load-more step so the next attempt asks for the same page. For
				// example, if page 3 fails, pageIndex goes back to 2 and the next load-more
				// requests 3 again.
				pageIndex--;
			}
			if (refreshView.getRefreshState()) {
				refreshView.finishRefreshing();
			}
			showShortToast("获取订单信息失败：" + info + "！");
		}

	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		
		if (data instanceof GetOrderListItems) {
			// Drops answers to a request that a tab change or reload has already replaced.
			if (netScene != ticketOrderScene) {
				return;
			}
			orderScene = null;
			ticketOrderScene=null;
			loadingHelper.HideLoading(View.GONE);
			mItems = ((GetOrderListItems)data).items;
			if (mItems != null && mItems.size() > 0) {
				// During a pull-down refresh, the old rows are removed only now, so the list is
				// not blank while the request runs.
				if (refreshView.getRefreshState()) {
					if (orderAdapter != null) {
						orderAdapter.clear();
					}
					refreshView.finishRefreshing();
				}
				refreshView.setOnLoadState(false, false);
				refreshView.initListFootView(orderAdapter);

				orderAdapter.addItems(mItems);
				if (mItems == null || mItems.size() == 0 && pageIndex == 1) {
					loadingHelper.ShowEmptyData();
					refreshView.removeListFootView();
				} else {
					// For example, 4 items on page 2 are fewer than 10, so the "finished" toast
					// shows and the footer is removed.
					if (mItems == null || mItems.size() < DataSizePerPage) {
						showShortToast(R.string.loading_data_finished);
						refreshView.removeListFootView();
					}
				}
			} else {
				refreshView.finishRefreshing();
				// An empty first page shows the empty-data prompt; an empty later page just ends
				// paging.
				if (pageIndex == 1) {
					loadingHelper.ShowEmptyData();
				} else {
					showShortToast(R.string.loading_data_finished);
					refreshView.removeListFootView();
				}
			}
		}
	}

	@Override
	public void OnRetryClick() {
		if (orderAdapter != null) {
			orderAdapter.clear();
		}
		refreshView.setOnLoadState(false, false);
		pageIndex = 1;
		loadingHelper.ShowLoading();
		doLoadData();
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b=intent.getExtras();
			String update=b.getString("update");
			// Only a "com.update" broadcast whose "update" extra is non-empty triggers a reload.
			if(!TextUtils.isEmpty(update))
			{
				if (orderAdapter != null) {
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
			
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press opens HomeActivity with its static flag set instead of finishing; the
		// true return consumes the key. A held key repeats with a count above 0, so it does not
		// launch again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent i =new Intent(this,HomeActivity.class);
			HomeActivity.orderActivitytohome=true;
			startActivity(i);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	private Receiver myreceiver = null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myreceiver !=null){
			unregisterReceiver(myreceiver);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it runs there. Each case
	 * reads the share URL, title, text and image that the adapter set before sending the message.
	 */
	private Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 510: // 分享到新浪

				shareTo.DoOauthVerify(
						SHARE_MEDIA.SINA,
						orderAdapter.shareUrl,
						shareTo.addDecorate(orderAdapter.shareTitle));

				break;
			case 500: // 分享到QQ

				// The whole fxcontent length is passed to splitAndFilterString, and the result is
				// trimmed before sharing.
				shareTo.ShareToQQ(
						orderAdapter.shareUrl,
						shareTo.splitAndFilterString(orderAdapter.fxcontent,
								orderAdapter.fxcontent.length()).trim(),
						orderAdapter.shareTitle,
						new UMImage(MyTicketOrderActivity.this,
								orderAdapter.shareImg));

				break;
			case 540: // 分享到邮箱

				shareTo.sendMail(orderAdapter.shareTitle, orderAdapter.shareUrl);

				break;
			case 530: // 分享到微信朋友圈

				shareTo.ShareToWeixinFriends(
						orderAdapter.shareUrl,
						shareTo.splitAndFilterString(orderAdapter.fxcontent,
								orderAdapter.fxcontent.length()).trim(),
						orderAdapter.shareTitle,
						new UMImage(MyTicketOrderActivity.this,
								orderAdapter.shareImg));

				break;
			case 520: // 分享到微信

				shareTo.ShareToWeixin(
						orderAdapter.shareUrl,
						shareTo.splitAndFilterString(orderAdapter.fxcontent,
								orderAdapter.fxcontent.length()).trim(),
						orderAdapter.shareTitle,
						new UMImage(MyTicketOrderActivity.this,
								orderAdapter.shareImg));

				break;
			}
		}
	};

}
