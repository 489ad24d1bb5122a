/*
 * Shows the logged-in user's order list for one category, chosen by the launching intent's "type"
 * extra, page by page and filtered by five status tabs. onCreate sets up the title bar, the
 * loading prompt and the tabs, then makes the first request through doLoadData. GetOrderListScene
 * answers through OnSuccess or OnFailed, which fill MyOrderAdapter and switch the loading, empty
 * and footer views. Tab clicks, pull-to-refresh, load-more, retry and results from request codes
 * 60 and 30 each reset or advance pageIndex before calling doLoadData. shareHandler, handed to the
 * adapter, maps message codes to Share calls.
 */
package com.galnovik.personal.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView.onLoadMoreListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView.pullToRefreshListener;
import com.galnovik.travel.details.Share;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements LoadingListener, OnClickListener, OnSceneCallBack {
	
	Button goBack;
	Intent intent;
	private HorizontalScrollView horizontal;

	private TextView left_move;

	private TextView right_move;

	TextView my_order_title;
	
	/**
	 * Raw "type" extra from the intent. titleInit maps it to type as 0→1, 1→3, 2→2.
	 */
	int myorderclicknum;

	/**
	 * 搜索、ListView等布局
	 */
	PullDownRefreshView refreshView;
	

	ListView orderList;


	/**
	 * Category code (1, 2 or 3) sent to the server and the adapter, and used to pick the title and
	 * tab labels. Any other extra value leaves it 0, so no title text is set and all five tabs
	 * stay visible.
	 */
	int type;
	
	LoadingHelper loadingHelper;
	/**
	 * 搜索输入框
	 */
	EditText searchEdit;

	MyOrderAdapter orderAdapter;
	/**
	 * 当前页，默认为 1
	 */
	public int pageIndex = 1;

	/**
	 * 每页数据长度，默认为 10 条
	 */
	public int DataSizePerPage = 10;
	
	/**
	 * 订单类型按钮的ID集合
	 */
	int[] orderTypeIds = {R.id.my_order_all_btn, R.id.my_order_travel_btn, 
				R.id.my_order_pay_btn, R.id.my_order_remark_btn, R.id.my_order_refund};
	
	/**
	 * 订单类型按钮
	 */
	Button[] orderTypeBtns = new Button[orderTypeIds.length];
	
	/**
	 * 当前订单类型
	 */
	String currentTypeIndex = "";
	
	GetOrderListScene orderScene;
	/**
	 * Holds only the most recent page's items and is replaced on each success; the adapter keeps
	 * the whole list.
	 */
	ArrayList<GetOrderListItem> mItems = new ArrayList<GetOrderListItem>();
	private Share shareTo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_layout);
		titleInit();
		loadInit();
		viewInit();
		shareTo= new Share(this);
	}
	
	private void titleInit() {
		goBack = (Button) findViewById(R.id.my_order_back);
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(this);
		
		intent = getIntent();
		// A missing extra defaults to 0, which gives type 1.
		myorderclicknum=intent.getIntExtra("type", 0);
		if(myorderclicknum==0){
			type=1;
		}else if(myorderclicknum==1){
			type=3;
		}else if(myorderclicknum==2){
			type=2;
		}
		
		Log.e("type", "type-----------------"+type);
		
		horizontal = (HorizontalScrollView) findViewById(R.id.hs_title);
		horizontal.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Action 2 is MotionEvent.ACTION_MOVE. This listener reads left_move and
				// right_move, which are assigned further down; that works because touches only
				// arrive after onCreate.
				switch (motionEvent.getAction()) {
				default:
					break;
				case 2:
					int scrollX = view.getScrollX();
					// 控件的宽
					int width = view.getWidth();
					int scrollViewMeasuredWidth = horizontal.getChildAt(0).getMeasuredWidth();
					if (scrollX == 0) {
						left_move.setVisibility(View.GONE);
						right_move.setVisibility(View.VISIBLE);
					}
					// Right end is reached when the visible width plus the offset equals the
					// child's width. For example, a child of 800 in a 480-wide view is at the end
					// when scrollX is 320. Returning false lets the scroll view still handle the
					// drag.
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
		
		
		my_order_title = (TextView)findViewById(R.id.my_order_title);
		 if(type==1){
			 my_order_title.setText("我的旅游订单");
		 }else if(type==2){
			 my_order_title.setText("我的景区订单");
		 }else if(type==3){
			 my_order_title.setText("我的酒店订单");
		 }
		 
		 // Stores the category on the shared BtAPP instance.
		 BtAPP.getInstance().info_type=type;
		 
	}
	
	
	private void loadInit() {
		// This activity is registered as the LoadingListener, so OnRetryClick below reloads from
		// page 1.
		loadingHelper = new LoadingHelper(this, 
				this.findViewById(R.id.loading_prompt_linear), this.findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	
	private void viewInit(){
		
		
		for(int i=0; i< orderTypeIds.length; i++){
			// Copied to a final local so each anonymous listener keeps its own tab position.
			final int index = i;
			orderTypeBtns[i] = (Button)findViewById(orderTypeIds[i]);
			orderTypeBtns[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					for(int j=0; j<orderTypeIds.length; j++){
						if(j == index){
							// Tab position as a string. doLoadData turns "0" (the first tab) into
							// an empty filter.
							currentTypeIndex = j + "";
							// Dropping the pending request lets this tab's request go out at once;
							// the older response then fails the identity check in the callbacks.
							orderScene = null;
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg_per);
							orderTypeBtns[j].setTextColor(Color.WHITE);
							
							if(orderAdapter != null){
								orderAdapter.clear();
							}
							refreshView.setOnLoadState(false, false);
							pageIndex = 1;
							loadingHelper.ShowLoading();
							doLoadData();
						}else{
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg);
							orderTypeBtns[j].setTextColor(Color.BLACK);
						}
					}
				}
			});
		}
		// Travel orders (type 1) hide the fifth tab.
		if(type==1){
			orderTypeBtns[orderTypeBtns.length-1].setVisibility(View.GONE);
		}
		if(type==3){
			orderTypeBtns[1].setText("待入住");
		}else if(type==2){
			orderTypeBtns[1].setText("待取票");
		}
		
		// Tab 0 starts selected, matching the empty status filter of the first load.
		orderTypeBtns[0].setTextColor(Color.WHITE);
		orderTypeBtns[0].setBackgroundResource(R.drawable.back_bg_per);
		
		refreshView = (PullDownRefreshView) findViewById(R.id.my_order_refreshview);
		orderList = (ListView)refreshView.findViewById(R.id.my_order_list);
		orderAdapter = new MyOrderAdapter(this, null,shareHandler);
		orderAdapter.setType(type);
		orderList.setAdapter(orderAdapter);
		
		// 下拉刷新
		refreshView.setOnRefreshListener(new pullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Only resets to page 1; the current rows are cleared when the response arrives
				// (OnSuccess checks getRefreshState), so the old list stays visible during the
				// load.
				refreshView.post(new Runnable(){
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
		
		// 滚动条到底，自动加载更多
		refreshView.setOnLoadMoreListener(new onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				refreshView.setOnLoadState(false, false);
				if (orderScene == null) {
					// The page is advanced before the request, and OnFailed rolls it back. If a
					// request is still pending, pageIndex is left unchanged.
					pageIndex += 1;
					doLoadData();
				}
			}
		});
		
		searchEdit = (EditText)findViewById(R.id.my_order_search_edit);
		// First load: page 1, no status filter, for this category.
		doLoadData();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		//分享对话框正在显示时将其关闭
		if(orderAdapter.shareDialog.getShareDialog() != null && orderAdapter.shareDialog.getShareDialog().isShowing()){
			orderAdapter.shareDialog.getShareDialog().dismiss();
		}
	}
	private void doLoadData(){
		// orderScene doubles as the in-flight guard: while a request is pending it is non-null and
		// further calls do nothing, so a pull or retry made during a load is dropped; a tab switch
		// clears it first so its own request is sent and the older response is ignored.
		// OnSuccess and OnFailed reset it to null.
		if (orderScene == null) {
			orderScene = new GetOrderListScene();
			
			// After this, the field stays "" until another tab is clicked, so "0" and the initial
			// state send the same empty filter.
			if(currentTypeIndex.equals("0")){
				currentTypeIndex = "";
			}
			
			// Sends user id, page, status filter, category as text and the account token. The
			// result comes back to this activity as OnSceneCallBack.
			orderScene.doScene(this, AccountManager.getinstance().getUserId(), 
					pageIndex, currentTypeIndex,type+"",AccountManager.getinstance().getTockus());
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes below reload page 1 from scratch, and only when the result is
		// RESULT_OK. Code 30 also shows the cancel-success toast.
		if(resultCode==RESULT_OK){
			if(requestCode == 60){
				if(orderAdapter != null){
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
			//订单取消请求成功后，刷新订单列表
			else if (requestCode == 30) {
				if(orderAdapter != null){
					orderAdapter.clear();
				}
				refreshView.setOnLoadState(false, false);
				pageIndex = 1;
				loadingHelper.ShowLoading();
				doLoadData();
				Toast.makeText(this, "取消订单成功！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_order_back:
			intent = new Intent();
			// Returns result code 9 to the caller.
			setResult(9);
			finish();
			break;
		case R.id.left_move_text:

			shareHandler.post(new Runnable() {
				public void run() {
					// 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT, which scroll the tab
					// strip fully to one end. The arrows are then swapped to match.
					horizontal.fullScroll(17);
					left_move.setVisibility(View.GONE);
					right_move.setVisibility(View.VISIBLE);
				}
			});
			break;
		case R.id.right_move_text:
			shareHandler.post(new Runnable() {
				public void run() {
					horizontal.fullScroll(66);
					right_move.setVisibility(View.GONE);
					left_move.setVisibility(View.VISIBLE);
				}
			});
			break;
		}
	}
	
	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		// The identity check drops responses from requests that a tab switch has replaced.
		if (netScene instanceof GetOrderListScene && netScene == orderScene) {
			loadingHelper.HideLoading(View.GONE);
			orderScene = null;
			// A failed pull-refresh only closes the header. A failed load-more steps the page
			// back: if page 3 fails, pageIndex returns to 2, so the next load-more asks for 3
			// again.
			if(refreshView.getRefreshState()){
				refreshView.finishRefreshing();
			}else if(pageIndex > 1){
				pageIndex -= 1;
			}
			showShortToast("获取订单信息失败：" + info + "！");
		}
	}
	
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		if (netScene instanceof GetOrderListScene && netScene == orderScene) {
			orderScene = null;
			loadingHelper.HideLoading(View.GONE);
			mItems = ((GetOrderListItems)data).items;
			if (mItems != null && mItems. size() > 0) {
				// A refresh replaces the list: old rows are cleared first, then the new page is
				// added.
				if(refreshView.getRefreshState()){
					if(orderAdapter != null){
						orderAdapter.clear();
					}
					refreshView.finishRefreshing();
				}
				refreshView.setOnLoadState(false, false);
				refreshView.initListFootView(orderAdapter);
				orderAdapter.addItems(mItems);
				if(mItems == null || mItems.size() == 0 && pageIndex == 1){
					loadingHelper.ShowEmptyData();
					refreshView.removeListFootView();
				}else if(mItems == null || mItems.size() < DataSizePerPage){
					showShortToast(R.string.loading_data_finished);
					refreshView.removeListFootView();
				}
			}else{
				// Empty response: a refresh clears the list, page 1 shows the empty prompt, and
				// removing the footer ends load-more.
				if(refreshView.getRefreshState()){
					if(orderAdapter != null){
						orderAdapter.clear();
					}
					refreshView.finishRefreshing();
				}
				if(pageIndex == 1){
					loadingHelper.ShowEmptyData();
				}
				refreshView.removeListFootView();
			}
		}
	}
	
	
	@Override
	public void OnRetryClick() {
		// Retry from the error prompt starts over at page 1 with the current status filter.
		if(orderAdapter != null){
			orderAdapter.clear();
		}
		refreshView.setOnLoadState(false, false);
		pageIndex = 1;
		loadingHelper.ShowLoading();
		doLoadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity with its static flag set instead of finishing this screen, and
		// returns true to consume the key. The repeat-count check keeps a held key from firing
		// more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(MyOrderActivity.this, HomeActivity.class);
			HomeActivity.orderActivitytohome=true;
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, the
	 * main thread.
	 */
	private Handler shareHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// Codes 500 (QQ), 520 (Weixin) and 530 (Weixin friends) share the filtered
				// fxcontent text, the title and the image. Code 510 goes through Sina
				// authorization, and 540 sends mail. Each reads the share fields the adapter holds
				// at the time the message is handled.
				case 500:
					shareTo.ShareToQQ(orderAdapter.shareUrl, shareTo.splitAndFilterString(orderAdapter.fxcontent, orderAdapter.fxcontent.length()).trim(),orderAdapter.shareTitle,new UMImage(MyOrderActivity.this, orderAdapter.shareImg));
					break;
				case 520:
					shareTo.ShareToWeixin(orderAdapter.shareUrl, shareTo.splitAndFilterString(orderAdapter.fxcontent, orderAdapter.fxcontent.length()).trim(),orderAdapter.shareTitle,new UMImage(MyOrderActivity.this, orderAdapter.shareImg));
					break;
				case 510:
					shareTo.DoOauthVerify(SHARE_MEDIA.SINA,orderAdapter.shareUrl, shareTo.addDecorate(orderAdapter.shareTitle));
					break;
				case 540:
					shareTo.sendMail(orderAdapter.shareTitle, orderAdapter.shareUrl);
					break;
				case 530:
					shareTo.ShareToWeixinFriends(orderAdapter.shareUrl, shareTo.splitAndFilterString(orderAdapter.fxcontent, orderAdapter.fxcontent.length()).trim(),orderAdapter.shareTitle,new UMImage(MyOrderActivity.this, orderAdapter.shareImg));
					break;
				}
			}

		};

}
