/*
 * Screen that requests the logged-in user's bank cards through a GetBankCardScene and feeds the
 * reply into a MyBankCardAdapter list shown below the WebView. onCreate wires the back button
 * first, then viewInit loads the page, attaches the adapter and starts the request. The activity
 * is its own OnSceneCallBack, so OnSuccess or OnFailed receives the reply. The cardScene field
 * marks a request in flight: it is set when a request starts and cleared in both callbacks.
 */
package com.galnovik.personal.center;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.logic.GetBankCardScene;
import com.galnovik.personal.center.model.GetBankCardItem;
import com.galnovik.personal.center.model.GetBankCardItems;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

/**
 * Shows the user's bank cards and, in a WebView, the payment page from the "pay_url" key.
 */
public class MyBankCardActivity extends BaseActivity implements
		OnClickListener,OnSceneCallBack {

	WebView bankCardView;
	Button goBack;
	GetBankCardScene cardScene;
	ArrayList<GetBankCardItem> mItems;
	MyBankCardAdapter cardAdapter;
	ListView cardList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_card_layout);
		titleInit();
		viewInit();
	}
	private void titleInit() {
		goBack = (Button)findViewById(R.id.my_bank_card_back);
		goBack.setOnClickListener(this);
	}
	private void viewInit() {
		bankCardView = (WebView)findViewById(R.id.my_bank_card_webview);
		bankCardView.loadUrl(getStringByKey("pay_url"));
		cardList = (ListView)findViewById(R.id.my_bank_card_list);
		cardAdapter = new MyBankCardAdapter(this);
		cardList.setAdapter(cardAdapter);
		doLoadData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.my_bank_card_back:
			finish();
			break;
		default:
			
			break;
		}
	}
	/**
	 * Starts a request only when none is pending and a user is logged in; otherwise nothing is
	 * sent and the list keeps its blank placeholder rows.
	 */
	private void doLoadData() {
		if(cardScene == null && AccountManager.getinstance().isLogin()) {
    		cardScene = new GetBankCardScene();
    		cardScene.doScene(this,
    				AccountManager.getinstance().getUserId());
    	}
	}
	@Override
	public void OnFailed(int type, String error, NetSceneBase netScene) {
		// Clearing the scene on failure lets a later doLoadData call send a fresh request.
		cardScene = null;
		showShortToast("数据解析错误日志："+error+"！");
	}
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		// Cleared first for the same reason as in OnFailed, before the reply is inspected.
		cardScene = null;
		mItems = ((GetBankCardItems)data).items;
		// A null or empty card list shows this toast instead of calling addItems, so the adapter's
		// own empty-data toast is not shown as well.
		if(mItems!=null && mItems.size()>0){
			cardAdapter.addItems(mItems);
		}else{
			showShortToast("服务器返回银行卡信息为空！");	
		}
	}
}
