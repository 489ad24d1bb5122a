/*
 * Collects a feedback message and a contact phone number, then sends them with the signed-in user
 * id through DoFeedBackScenes. Submit validates both fields first. sendFeedback then shows the
 * progress dialog created in viewInit and starts the request, and OnSuccess or OnFailed dismisses
 * it. Leaving by the back button, by the hardware back key or after a successful send sets
 * HomeActivity.ispersonback, opens HomeActivity and finishes this screen.
 */
package com.galnovik.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;

/**
 * 建议反馈界面
 * 
 * 
 */

public class Feedback extends BaseActivity implements OnSceneCallBack {

	private Button back, submit,soscellphone;
	EditText editText_message;
	EditText editText_phoneNumber;
	ProgressDialog dialog;
	Context context;
	private TextView textView;
	/**
	 * 界面创建函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_view);
		context = this;
		datainit();
		viewInit(); // 初始化界面
	}

	public void datainit() {
	}

	public void viewInit() {

		back = (Button) findViewById(R.id.back_more);
		back.setOnClickListener(onClickListener);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(onClickListener);
		textView = (TextView) findViewById(R.id.cellphonefeedback);

		editText_message = (EditText) findViewById(R.id.feedback_edit_message);
		editText_phoneNumber = (EditText) findViewById(R.id.feedback_edit_phonenumber);
		// Created once here and reused by every sendFeedback call, so the callbacks dismiss the
		// same dialog that was shown.
		dialog = new ProgressDialog(this);
		textView = (TextView) findViewById(R.id.cellphonefeedback);
		// 设置监听事件
		textView.setOnClickListener(onClickListener);
		editText_message.addTextChangedListener(watcher);
		soscellphone = (Button) findViewById(R.id.soscellphone);
		soscellphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials whatever text the button currently shows.
				tellPhone(soscellphone.getText().toString());
			}
		});
	}


	/**
	 * 按钮点击事件
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_more:
				Intent intent = new Intent(Feedback.this,HomeActivity.class);
				// Set before startActivity, the same as on the hardware back path in onKeyDown and
				// in OnSuccess.
				HomeActivity.ispersonback = true;
				startActivity(intent);
				Feedback.this.finish();
				break;
			case R.id.submit:
				if(Util.IsEmpty(editText_message.getText().toString())){
					Toast.makeText(Feedback.this, "请输入反馈意见！", 0).show();
					 // Each failed check shows a short toast and breaks out of the switch, so
					 // sendFeedback runs only when every check passes.
					 break;
				
				}
				if(Util.IsEmpty(editText_phoneNumber.getText().toString())){
					Toast.makeText(Feedback.this, "请输入手机号码！", 0).show();
					break;
				}
				// Only the length is checked: "1234567890" (10 characters) is rejected, while any
				// 11-character text is accepted.
				if(editText_phoneNumber.getText().toString().length()!=11){
					Toast.makeText(Feedback.this, "请输入正确手机号码!", 0).show();
					break;
				}
				sendFeedback();
				break;
			case R.id.cellphonefeedback:
				tellPhone("1008611");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.remove(this);
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		dialog.dismiss();
		// Status -2 gets the netfailed string resource; every other failure gets a generic
		// message.
		if (status == -2) {
			Toast.makeText(this, R.string.netfailed, 0).show();
		} else {
			Toast.makeText(this, "反馈失败!", 0).show();
		}
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		dialog.dismiss();
		Intent intent = new Intent(this,HomeActivity.class);
		HomeActivity.ispersonback = true;
		startActivity(intent);
		finish();
		Toast.makeText(this, "反馈成功!", 0).show();
	}
	
	private void sendFeedback() {
		dialog.setTitle("请稍后.....");
		dialog.setMessage("提交中.....");
		dialog.show();
		DoFeedBackScenes scenes = new DoFeedBackScenes();
		// The user id is read from AccountManager at send time, not when the screen opens.
		scenes.doScene(this, editText_message.getText().toString(),
				AccountManager.getinstance().getUserId(),
				editText_phoneNumber.getText().toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not key repeats. Returning true consumes the press, so
		// the default back handling is skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(Feedback.this,HomeActivity.class);
			HomeActivity.ispersonback = true;
			startActivity(intent);
			Feedback.this.finish();
			return true;
		}
		// Any other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
