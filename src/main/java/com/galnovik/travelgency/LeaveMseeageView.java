/*
 * Activity that lists board messages page by page in a PullDownListView and posts new ones. Page 1
 * is requested on create through DoLeaveWordScenes. Each successful page is appended through
 * LeaveAdapter.setData. Scrolling to the bottom raises pageindex and requests the next page until
 * a short page sets isfinish. Sending goes through DoSendLeaveMessageScenes, and success clears
 * the list and reloads from page 1. pageindex, isfinish and isloading are shared by the network
 * callbacks, pull-to-refresh, the scroll listener and LoadingAgain.
 */
package com.galnovik.travelgency;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.LoadingHelper;
import com.galnovik.tools.LoadingListener;
import com.galnovik.tools.PullDownListView;

public class LeaveMseeageView extends BaseActivity implements View.OnClickListener, OnSceneCallBack, PullDownListView.OnRefreshListioner, LoadingListener {
	Button button;
	ProgressDialog dialog;
	Button sendbutton;
	EditText leaveContent;
	LeaveWordItems items;
	PullDownListView downListView;
	ListView leaveList;
	LeaveAdapter leaveAdapter;
	Context context;
	/**
	 * One-based page number of the latest list request.
	 */
	int pageindex = 1;
	/**
	 * Set once the last page has arrived; it stops scroll-triggered loads and freezes the scroll
	 * bookkeeping.
	 */
	boolean isfinish;
	LoadingHelper helper;
	/**
	 * True from a list request until its OnSuccess or OnFailed, so the scroll listener never
	 * starts a second one.
	 */
	boolean isloading;
	String userName;
	/**
	 * The three fields below hold the latest values reported by onScroll and are read in
	 * onScrollStateChanged.
	 */
	int firstVisableItem;
	int visableItem;
	int TotalItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message_view);
		// The keyboard stays hidden on entry and the screen is locked to portrait.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		context=this;
		viewInit(); 
	}
	public void viewInit(){
		button=(Button) findViewById(R.id.back);
		sendbutton = (Button) findViewById(R.id.sendleave);
		button.setOnClickListener(this);
		sendbutton.setOnClickListener(this);
		leaveContent = (EditText) findViewById(R.id.leavecontent);
		downListView = (PullDownListView) findViewById(R.id.leave_message_pulldownlistview);
		downListView.setRefreshListioner(this);
		// The adapter is attached to the inner mListView of the pull-down wrapper, not to the
		// wrapper itself.
		leaveList = downListView.mListView;
		leaveAdapter = new LeaveAdapter(context);
		leaveList.setAdapter(leaveAdapter);
		dialog = new ProgressDialog(this);
		// The helper covers prompt_linear while page 1 loads, and its retry calls LoadingAgain on
		// this activity.
		helper = new LoadingHelper(this, findViewById(R.id.prompt_linear));
		helper.ShowLoading("努力加载中.....");
		helper.SetOnrefreshListener(this);
		getLeaveWold();
		setListView();
		
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.sendleave:
			sendLeaveMessage();
			break;
		}
	}
	
	/**
	 * The empty-text check comes before the login check. Only when both pass is the dialog shown
	 * and the text sent with the AccountManager user id.
	 */
	private void sendLeaveMessage() {
		String userId;
		userId =AccountManager.getinstance().getUserId();
		String Message = leaveContent.getText().toString();
		if(Util.IsEmpty(leaveContent.getText().toString())){
			Toast.makeText(this, "请输入留言!", Toast.LENGTH_SHORT).show();
		}else{
			if(AccountManager.getinstance().isLogin()==false){
				
				showShortToast("未登录不能进行评论，请先登录！");
			}else{
				dialog.setTitle("提交中.....");
				dialog.setMessage("请稍后.....");
				dialog.show();
				DoSendLeaveMessageScenes scenes = new DoSendLeaveMessageScenes();
				scenes.doScene(this, userId, Message);
			}
		}
	}
	
	
	public void skipPage(Class who) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the list field inherited from BaseActivity.
		list.remove(this);
	}
	
	/**
	 * isloading is set before the request so a scroll event in the meantime cannot start another.
	 */
	private void getLeaveWold() {
		isloading=true;
		DoLeaveWordScenes scenes = new DoLeaveWordScenes();
	
		
		scenes.doScene(this, pageindex);
	
	}
	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		if(netScene instanceof DoLeaveWordScenes){
			isloading=false;
			// A next page that failed is asked for again by the next load more.
			if (pageindex > 1) {
				pageindex--;
			}
			helper.ShowUnKnownErrow(info);
		}else if(netScene instanceof DoSendLeaveMessageScenes){
			
			dialog.dismiss();
			Log.i("ljs", "message send failed!");
			// Status -2 gets its own toast; every other status gets the generic failure toast.
			if(status==-2){
				Toast.makeText(this, "当前网路不通畅!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
			}
		}

	}
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		if (netScene instanceof DoLeaveWordScenes) {
			isloading=false;
			items = (LeaveWordItems) data;
			
			// Only the first page's success hides the full-screen loading helper.
			if (pageindex == 1) {
				helper.HideLoadingHelper();
			}
			
			// An empty first page only sets isfinish. An empty later page falls into the next
			// branch, where setData adds nothing.
			if (items.arrayList.size() == 0 && pageindex == 1) {
				Toast.makeText(this, "当前暂无评论!", Toast.LENGTH_SHORT).show();
				isfinish = true;
			}
			
			// A page with fewer than 10 entries is the last one
			else if (items.arrayList.size() < 10) {
				isfinish = true;
				Toast.makeText(this, "数据加载完成!", Toast.LENGTH_SHORT).show();
				leaveAdapter.setData(items.arrayList);
			}
			
			else {
				leaveAdapter.setData(items.arrayList);
			}
			
		}else if(netScene instanceof DoSendLeaveMessageScenes){
			dialog.dismiss();
			Log.i("ljs", "message send success!");
			Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
			// After a successful post the list is cleared and page 1 is fetched again, so the new
			// message shows with paging reset.
			helper.ShowLoading("刷新中.....");
			leaveAdapter.Clear();
			leaveContent.setText("");
			isfinish = false;
			pageindex= 1;
			getLeaveWold();
		}
	}
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pageindex=1;
				isfinish=false;
				leaveAdapter.Clear();
				getLeaveWold();
				downListView.onRefreshComplete();
			}
		}, 3000);

	}
	@Override
	public void onLoadMore() {
	}
	
	private void setListView() {
	
		leaveList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// True only when the last visible row is the last row. Example: first 5, visible
				// 5, total 10 triggers a load.
				if ((firstVisableItem + visableItem) == TotalItem) {
					// No load starts while the list is flinging, and none while another list
					// request is pending.
					if (!isfinish && scrollState != SCROLL_STATE_FLING) {
						if (isloading) {
							return;
						}
						Log.i("ljs","loading more");
						// The page number rises before the request; OnFailed takes it back.
						pageindex++;
						getLeaveWold();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItem, int totalItem) {
				if (isfinish == false) {
					firstVisableItem = firstVisibleItem;
					LeaveMseeageView.this.visableItem = visibleItem;
					TotalItem = totalItem;
				}
			}
		});
	}
	
	
	@Override
	public void LoadingAgain() {
		pageindex = 1;
		leaveAdapter.Clear();
		getLeaveWold();
		helper.ShowLoading("努力加载中.....");
	}
	
}
