/*
 * Shows the user's orders as a paged list with pull-to-refresh, load-more, a four-way status
 * filter and order cancelling. Every list load goes through doLoadData, which starts a
 * GetOrderListScene only when none is pending. The scene field therefore acts as the in-flight
 * flag, cleared in OnSuccess, in OnFailed or on a filter change. pageIndex is advanced before a
 * load-more and rolled back if that load fails. Results are appended to the adapter unless a pull
 * refresh is active, in which case the list is cleared first. Share actions in the adapter post
 * message codes to a handler that passes the adapter's share title and URL to the share helper.
 */
package com.galnovik.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.MyOrderAdapter;
import com.galnovik.personal.center.logic.DoCancelOrderScene;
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

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderView extends BaseView implements LoadingListener,OnClickListener,OnSceneCallBack{
	
	Button goBack;
	EditText searchEdit;
	LoadingHelper loadingHelper;
	PullDownRefreshView refreshView;
	ListView orderList;
	/**
	 * 1-based page number sent with each request; it is reset to 1 for refresh, filter change,
	 * retry and request 60.
	 */
	public int pageIndex=1;
	/**
	 * Page size used to detect the last page, since a page with fewer items than this ends paging;
	 * it is also handed to the refresh view.
	 */
	public int DataSizePerPage=10;
	GetOrderListScene orderScene;
	DoCancelOrderScene cancelScene;
	MyOrderAdapter orderAdapter;
	
	/**
	 * Button order defines the filter index: position 0 (all) is sent as an empty status, and
	 * positions 1 to 3 are sent as "1" to "3".
	 */
	int[] orderTypeIds = {R.id.my_order_all_btn,R.id.my_order_travel_btn,R.id.my_order_pay_btn,R.id.my_order_remark_btn};
	Button[] orderTypeBtns = new Button[orderTypeIds.length];
	/**
	 * currentTypeIndex holds the selected filter as a string; empty selects all orders.
	 */
	String type,currentTypeIndex = "";
	Intent intent;
	public MyOrderView(BaseActivity context, int layoutId, GalnovikTabbar tab) {
		super(context, layoutId, tab);
		titleInit();
		loadInit();
		viewInit();
		// Assigned after viewInit has already given shareHandler to the adapter; the handler reads
		// it only when a message arrives.
		shareTo=new Share(context);
	}
	private void titleInit(){
		goBack=(Button)getView().findViewById(R.id.my_order_back);
		// Hidden, yet still wired to finish the host activity.
		goBack.setVisibility(View.INVISIBLE);
		goBack.setOnClickListener(this);
	}
	private void loadInit(){
		loadingHelper=new LoadingHelper(getContext(),getView().findViewById(R.id.loading_prompt_linear),
				getView().findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	private void viewInit(){
		for(int i=0;i<orderTypeIds.length;i++){
			// Copied to a final local so each anonymous listener keeps its own button position.
			final int index=i;
			orderTypeBtns[i] = (Button)getView().findViewById(orderTypeIds[i]);
			orderTypeBtns[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					for(int j=0;j<orderTypeIds.length;j++){
						if(j == index){
							// For example, tapping the third button gives "2", which doLoadData
							// sends as the status filter.
							currentTypeIndex=j+"";
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg_per);
							orderTypeBtns[j].setTextColor(Color.WHITE);
							if(orderAdapter != null){
								orderAdapter.clear();
							}
							refreshView.setOnLoadState(false, false);
							pageIndex = 1;
						    loadingHelper.ShowLoading();
							// Dropping the pending scene lets the new filter's load start at once;
							// a late reply from the old scene then fails the identity check in
							// OnSuccess and OnFailed and is ignored.
							orderScene=null;
						    doLoadData();							
						}else{
							orderTypeBtns[j].setBackgroundResource(R.drawable.back_bg);
							orderTypeBtns[j].setTextColor(Color.BLACK);
						}
					}
				}
			});
		}
		orderTypeBtns[0].setTextColor(Color.WHITE);
		orderTypeBtns[0].setBackgroundResource(R.drawable.back_bg_per);
		refreshView=(PullDownRefreshView)getView().findViewById(R.id.my_order_refreshview);
		orderList=(ListView) refreshView.findViewById(R.id.my_order_list);
		// Starts with no data; pages are appended later through addItems.
		orderAdapter=new MyOrderAdapter(getContext(),null,shareHandler);
		orderList.setAdapter(orderAdapter);
		refreshView.setOnRefreshListener(new pullToRefreshListener() {		
			@Override
			public void onRefresh() {
				refreshView.post(new Runnable() {				
					@Override
					public void run() {
						refreshView.setOnLoadState(false, true);
						// orderScene is non-null while a request is in flight. Refresh and
						// load-more are dropped rather than queued until OnSuccess, OnFailed or a
						// filter change sets it back to null.
						if(orderScene==null){
							pageIndex=1;
							doLoadData();
						}					
					}
				});			
			}
		},DataSizePerPage);
		refreshView.setOnLoadMoreListener(new onLoadMoreListener() {		
			@Override
			public void onLoadMore() {
				// The load state is reset even when the request is skipped, but pageIndex only
				// grows when a load actually starts, so a dropped load-more does not skip a page.
				refreshView.setOnLoadState(false, false);
				if(orderScene==null){
					pageIndex++;
					doLoadData();
				}				
			}
		});
		searchEdit=(EditText)getView().findViewById(R.id.my_order_search_edit);
		doLoadData();
	}
	
	private void doLoadData(){
		if(orderScene==null){
			orderScene=new GetOrderListScene();
			// Tab 0 means all orders and is sent as an empty status; the field is rewritten so
			// later pages send the same empty value.
			if(currentTypeIndex.equals("0")){
				currentTypeIndex = "";
			}
			orderScene.doScene(this, AccountManager.getinstance().getUserId(), pageIndex,currentTypeIndex,type, AccountManager.getinstance().getTockus());	
		}		
	}
	
	public void doCancelOrder(int position){
		// Only one cancel runs at a time, and only when logged in; position is looked up in
		// mItems, the most recently received page.
		if(cancelScene==null&&AccountManager.getinstance().isLogin()){
			cancelScene=new DoCancelOrderScene();
			cancelScene.doScene(this, mItems.get(position).orderId, AccountManager.getinstance().getUserId(), AccountManager.getinstance().getTockus());
		}
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 60 returning RESULT_OK triggers a full reload from page 1.
		if(resultCode==getContext().RESULT_OK){
			if(requestCode==60){
				if(orderAdapter!=null){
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_back:
			getContext().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnRetryClick() {
		// Same reset as a filter change, except the pending scene is kept, so doLoadData does
		// nothing while a request is still out.
		if(orderAdapter!=null){
			orderAdapter.clear();
		}				
		refreshView.setOnLoadState(false, false);
		pageIndex = 1;
	    loadingHelper.ShowLoading();
		doLoadData();					
	}
	@Override
	public void OnFailed(int type, String error, NetSceneBase netScene) {
		if(netScene instanceof GetOrderListScene){
			// A reply from a scene that was replaced by a filter change is stale and dropped.
			if(netScene!=orderScene){
				return;
			}
			loadingHelper.HideLoading(View.GONE);
			orderScene=null;
			// A failed pull refresh only closes the header; a failed load-more rolls pageIndex
			// back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
			if(refreshView.getRefreshState()){
				refreshView.finishRefreshing();
			}else if(pageIndex>1){
				pageIndex--;
			}
			getContext().showShortToast("获取订单信息失败："+error+"！");
		}else if(netScene instanceof DoCancelOrderScene){
			cancelScene=null;
			getContext().showShortToast("取消订单信息失败："+error+"！");
		}
	}
	
	ArrayList<GetOrderListItem> mItems=new ArrayList<GetOrderListItem>();
	@Override
	public void OnSuccess(Object items, NetSceneBase netScene) {
		if(netScene instanceof GetOrderListScene){
			if(netScene!=orderScene){
				return;
			}
			orderScene=null;
			loadingHelper.HideLoading(View.GONE);
			mItems=((GetOrderListItems)items).items;
			if(mItems!=null && mItems.size()>0){
				// A pull refresh replaces the list: old rows are cleared before the new page is
				// added.
				if(refreshView.getRefreshState()){
					if(orderAdapter!=null){
						orderAdapter.clear();
					}
					refreshView.finishRefreshing();
				}
				refreshView.setOnLoadState(false, false);
				refreshView.initListFootView(orderAdapter);
				orderAdapter.addItems(mItems);	
				if((mItems==null||mItems.size()==0)&&pageIndex==1){
					loadingHelper.ShowEmptyData();	
					refreshView.removeListFootView();
				}else{
					// For example, with 10 per page, a page of 7 shows the finished toast and
					// removes the footer, so no further load-more is offered.
					if(mItems==null||mItems.size()<DataSizePerPage){
						getContext().showShortToast(R.string.loading_data_finished);
						refreshView.removeListFootView();
					}	
				}							
			}else{
				if(refreshView.getRefreshState()){
					if(orderAdapter!=null){
						orderAdapter.clear();
					}
					refreshView.finishRefreshing();
				}
				// An empty first page shows the empty-data prompt, while an empty later page ends
				// paging; pageIndex is not rolled back here.
				if(pageIndex==1){
					loadingHelper.ShowEmptyData();
				}else{
					getContext().showShortToast(R.string.loading_data_finished);
					refreshView.removeListFootView();
				}
			}
		}else if(netScene instanceof DoCancelOrderScene){
			cancelScene=null;	
			getContext().showShortToast("取消订单成功！");
			// Only redraws the list; it is not reloaded after cancelling.
			orderAdapter.notifyDataSetChanged();
		}			
	}
 private Handler 		shareHandler= new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// Message codes come from the adapter. Every case reads the adapter's current
				// shareTitle and shareUrl at handling time, and the two Weibo cases pass the title
				// through addDecorate first.
				switch (msg.what) {
				case 500://腾讯微博
					shareTo.DoOauthVerify(SHARE_MEDIA.TENCENT,orderAdapter.shareUrl,	shareTo.addDecorate(orderAdapter.shareTitle));
					break;
			
				case 510:// 新浪微博
					shareTo.DoOauthVerify(SHARE_MEDIA.SINA,orderAdapter.shareUrl,	shareTo.addDecorate(orderAdapter.shareTitle));
					break;
			
				case 520:// 微信
					shareTo.ShareToWeixin(orderAdapter.shareUrl,	orderAdapter.shareTitle);
					break;
			
				case 530:// 朋友圈
					shareTo.ShareToWeixinFriends(orderAdapter.shareUrl,	orderAdapter.shareTitle);
					break;
			
				case 540:// 邮件
					shareTo.sendMail(orderAdapter.shareTitle,	orderAdapter.shareUrl);
					break;
				}
		}
	};
	private Share              shareTo;
}
