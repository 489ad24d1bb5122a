/*
 * Receives WeChat SDK callbacks in an activity that shows the pay_result layout. Both onCreate and
 * onNewIntent pass the incoming intent to the IWXAPI, which calls back onResp on this handler. For
 * a pay response, each handled error code shows the shared ConnectDialog and a toast, then starts
 * a MyThread that dismisses that dialog and finishes the activity about a second later. On
 * success, an update broadcast is also sent first.
 */
package com.galnovik.signaltraveltheworld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.signaltraveltheworld.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
    private IWXAPI api;
    

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	
		api = WXAPIFactory.createWXAPI(this, APP_ID);
        // The api must exist before handleIntent, so creating it here comes first, and the
        // launching intent is processed at once.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent, because onNewIntent means this
		// instance was reused rather than created again.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			// Codes other than 0, -1, -2 and -4 match no case, so no dialog, toast or thread runs
			// and the activity stays open.
			switch (resp.errCode) {
			case 0:
				ConnectDialog.showDialog(this);
				Intent intent = new Intent();
				intent.setAction("com.update");
				intent.putExtra("update", "update");
				sendBroadcast(intent);
				finish();
				startActivity(intent);
				ShowToast.showToast(this, "支付成功！",true);
				MyThread mt=new MyThread();
				mt.start();
				break;
			case -1:
				ConnectDialog.showDialog(this);
				ShowToast.showToast(this, "支付失败!",true);
				MyThread myThread=new MyThread();
				myThread.start();
				break;
			case -2:
				ConnectDialog.showDialog(this);
				ShowToast.showToast(this, "您已取消支付！",true);
				MyThread mt1=new MyThread();
				mt1.start();
				break;
			case -4:
				ConnectDialog.showDialog(this);
				ShowToast.showToast(this, "支付错误！",true);
				MyThread mt2=new MyThread();
				mt2.start();
			}			
		}
	} 
	
	/**
	 * Runs off the UI thread. It waits one second, then dismisses the static ConnectDialog.dialog
	 * and finishes the activity. Any exception, including interruption during the sleep, is
	 * silently swallowed.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				Thread.sleep(1000);
				ConnectDialog.dialog.dismiss();
				finish();
			} catch (Exception e) {
			}
		}
	};
}
