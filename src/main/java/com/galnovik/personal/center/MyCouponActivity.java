/*
 * Screen listing the logged-in user's coupon records: it shows a loading prompt, requests data
 * with GetCouponScene and fills a MyCouponAdapter when the reply arrives. The activity is both the
 * LoadingHelper's retry listener and the scene's callback. The couponScene field marks a request
 * in flight and is cleared in both callbacks. The next button and the retry prompt share one
 * reload path: show loading, clear the adapter, then request again.
 */
package com.galnovik.personal.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.logic.GetCouponScene;
import com.galnovik.personal.center.model.GetCouponItem;
import com.galnovik.personal.center.model.GetCouponItems;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;

import java.util.ArrayList;

public class MyCouponActivity extends BaseActivity implements OnClickListener,LoadingListener,OnSceneCallBack{

	Button goBack;
	Button goNext;
	Intent intent;
	
	LoadingHelper loadingHelper;
	
	GetCouponScene couponScene;
	ArrayList<GetCouponItem> mItems;
	ListView couponList;
	MyCouponAdapter couponAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon_layout);
		titleInit();
		// loadInit must run before viewInit, because viewInit already issues the request whose
		// callbacks use loadingHelper.
		loadInit();
		viewInit();
	}
	private void titleInit() {
		goBack = (Button)findViewById(R.id.my_coupon_back);
		goBack.setOnClickListener(this);
		goNext = (Button)findViewById(R.id.my_coupon_next);
		goNext.setOnClickListener(this);
	}
	private void loadInit() {
		// The helper toggles between the loading prompt view and the empty-data prompt view passed
		// here.
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	private void viewInit() {
		couponList = (ListView)findViewById(R.id.my_coupon_list);
		couponAdapter = new MyCouponAdapter(this);
		couponList.setAdapter(couponAdapter);
		
		doLoadData();
	}
	/**
	 * Skips the request when one is still pending or no user is logged in; in either case the
	 * loading prompt stays on screen.
	 */
	private void doLoadData() {
		if(couponScene == null && AccountManager.getinstance().isLogin()) {
    		couponScene = new GetCouponScene();
    		couponScene.doScene(this,
    				AccountManager.getinstance().getUserId());
    	}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.my_coupon_back:
			// Hands an empty RESULT_OK intent back to whichever screen started this one before
			// closing.
			Intent myintent = new Intent();
			setResult(Activity.RESULT_OK, myintent);
			finish();
			break;
		case R.id.my_coupon_next:
			loadingHelper.ShowLoading();
			if(couponAdapter != null) {
				// Cleared before reloading because addItems appends, so old coupons would
				// otherwise stay ahead of the fresh ones.
				couponAdapter.clear();
			}
			doLoadData();
			break;
		default:
			
			break;
		}
	}
	@Override
	public void OnFailed(int type, String error, NetSceneBase netScene) {
		couponScene = null;
		// The error text from the scene is shown through the helper, which can then offer a retry.
		loadingHelper.ShowError(error);
	}
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		couponScene = null;
		// Loading is hidden before the data check, so for an empty reply the empty-data prompt is
		// the only state left showing.
		loadingHelper.HideLoading(View.GONE);
		mItems = ((GetCouponItems)data).items;
		if(mItems!=null && mItems.size()>0){
			couponAdapter.addItems(mItems);
		}else{
			loadingHelper.ShowEmptyData();	
		}
	}
	@Override
	public void OnRetryClick() {
		loadingHelper.ShowLoading();
		if(couponAdapter != null) {
			couponAdapter.clear();
		}
		doLoadData();
	}
	@Override
	public boolean onKeyDown (int keyCode,KeyEvent event) {
		boolean is = true;
		// Only the first back press, not key repeats, is intercepted: it opens HomeActivity with
		// ispersonback set instead of finishing, and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent=new Intent(this,HomeActivity.class);
			HomeActivity.ispersonback=true;
			startActivity(intent);
		}else{		
			is=super.onKeyDown(keyCode, event);
		}
		return is;		 
	}
}
