/*
 * onCreate registers for the "com.update" broadcast, then fetches the order's pay details using
 * order_id, the user id and the token. Only a status-1 reply is kept in payDes; it reveals the pay
 * panel with the total and the sum. Confirm pays through Alipay when that box is checked, and
 * otherwise sends a WeChat PayReq built from the fields of payDes. An Alipay SUCCESS response, or
 * a broadcast carrying a non-empty "update" extra, leads to paid(). onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.galnovik.hotel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.alipay.AlipayUtils;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.GetPayDes;
import com.galnovik.http.util.Constant;
import com.galnovik.http.util.ShowToast;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.signaltraveltheworld.wxapi.WXPayEntryActivity;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：订单支付。Pays the order "order_id" by Alipay or WeChat pay; a paid order returns
 * result 23 to its caller. WeChat pay reports through WXPayEntryActivity's "com.update" broadcast.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener,
		LoadingListener, AlipayUtils.OnAlipayResponse {

	private Button book_details_back;
	private Button btn_confirm_pay;
	private LinearLayout ll_pay;
	private TextView tv_total_money;
	private TextView tv_pay_money;
	private CheckBox cb_alipay;
	private CheckBox cb_weixin;
	private LoadingHelper loadingHelper;
	private String order_id;
	private GetPayDes payDes;

	/**
	 * Any broadcast with a non-empty "update" extra counts as a successful payment; the extra's
	 * value is not read further.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!TextUtils.isEmpty(intent.getStringExtra("update"))) {
				paid();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		book_details_back = (Button) findViewById(R.id.book_details_back);
		btn_confirm_pay = (Button) findViewById(R.id.btn_confirm_pay);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
		book_details_back.setOnClickListener(this);
		btn_confirm_pay.setOnClickListener(this);
		findViewById(R.id.rl_alipay).setOnClickListener(this);
		findViewById(R.id.rl_weipay).setOnClickListener(this);
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		// LoadingHelper owns the loading, empty and error prompts; its retry comes back through
		// OnRetryClick, which repeats the request.
		loadingHelper.SetListener(this);
		// WXPayEntryActivity, of this app, sends it; Android 13+ asks whether others may.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(payReceiver, new IntentFilter("com.update"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, new IntentFilter("com.update"));
		}
		order_id = getIntent().getStringExtra("order_id");
		getPayDes();
	}

	/** 获取订单的支付信息 */
	private void getPayDes() {
		loadingHelper.ShowLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		map.put("uid", AccountManager.getinstance().getUserId());
		map.put("tockus", AccountManager.getinstance().getTockus());
		HttpGetData.getInstance(this).postData(UrlFactory.GetHost() + "/api.php" + Constant.GETPAYDES, map,
				new HttpGetData.GetResponseListener() {
					@Override
					public void getObject(Object obj) {
						GetPayDes bean = (GetPayDes) obj;
						// A null bean shows the empty prompt. A status other than 1 shows the
						// server's info text as an error and leaves payDes unset.
						if (bean == null) {
							loadingHelper.ShowEmptyData();
						} else if (1 == bean.getStatus()) {
							payDes = bean;
							loadingHelper.HideLoading(View.GONE);
							ll_pay.setVisibility(View.VISIBLE);
							tv_total_money.setText("￥" + bean.getTotal());
							tv_pay_money.setText("￥" + bean.getSum());
						} else {
							loadingHelper.ShowError(bean.getInfo());
						}
					}

					@Override
					public <T extends Response> void getArrayList(ArrayList<T> arrayList) {
					}

					@Override
					public void getError(String error) {
						loadingHelper.ShowError(error);
					}
				}, GetPayDes.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;
		case R.id.rl_alipay:
		case R.id.rl_weipay:
			// The two rows act as a radio pair: tapping either one checks its own box and unchecks
			// the other.
			cb_alipay.setChecked(v.getId() == R.id.rl_alipay);
			cb_weixin.setChecked(v.getId() == R.id.rl_weipay);
			break;
		case R.id.btn_confirm_pay:
			// Anything other than a checked Alipay box, including neither box checked, goes to
			// WeChat pay.
			if (cb_alipay.isChecked()) {
				new AlipayUtils(this).pay(this, payDes.getOrderinfo());
			} else {
				IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
				api.registerApp(WXPayEntryActivity.APP_ID);
				PayReq req = new PayReq();
				req.appId = WXPayEntryActivity.APP_ID;
				req.partnerId = payDes.getPartnerid();
				req.prepayId = payDes.getPrepayid();
				req.nonceStr = payDes.getNoncestr();
				req.timeStamp = payDes.getTimestamp();
				// The package value is the fixed "Sign=WXPay" that WeChat app payments use; the
				// signature itself comes from the server through payDes.
				req.packageValue = "Sign=WXPay";
				req.sign = payDes.getSign();
				// sendReq only hands the request to WeChat; the outcome arrives later through the
				// "com.update" broadcast, not here.
				api.sendReq(req);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(int resultCode, String message) {
		ShowToast.showToast(this, message);
		// The message is shown whatever the outcome; only SUCCESS closes the screen as paid.
		if (resultCode == SUCCESS) {
			paid();
		}
	}

	private void paid() {
		// Callers treat result code 23 as a paid order.
		setResult(23);
		finish();
	}

	@Override
	public void OnRetryClick() {
		getPayDes();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}
}
