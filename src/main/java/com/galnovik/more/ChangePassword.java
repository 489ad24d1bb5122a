/*
 * Lets a signed-in user change their password. onCreate reads the user id from the launching
 * intent, then viewinit wires the confirm button, the back button and three clear buttons.
 * Confirming runs sureChangePassword, which validates the three fields. If they pass, it shows a
 * progress dialog and sends the request through DoUpdatePasswordScenes with the account token. The
 * scene then calls OnSuccess or OnFailed on this activity, and both dismiss that dialog.
 */
package com.galnovik.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;

/**
 * 修改已有密码界面
 * 
 * 
 */

public class ChangePassword extends BaseActivity implements OnSceneCallBack {
	private Button back, surechange;
	private Button clearnoldpsw, clearnnewpsw, clearnagainpsw;

	EditText oldpasswod, newPassword, anainpassword;
	ProgressDialog dialog;

	/**
	 * Stays null if the launching intent carries no "userid" extra, and is passed to the request
	 * as is.
	 */
	private String userid = null;

	/**
	 * 界面创建函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword_view);
		userid = getIntent().getStringExtra("userid");
		datainit();
		viewinit(); // 初始化界面

	}

	public void datainit() {

	}

	public void viewinit() {

		back = (Button) findViewById(R.id.back_info);
		surechange = (Button) findViewById(R.id.surechange);
		back.setOnClickListener(onClickListener);
		surechange.setOnClickListener(onClickListener);
		// 获取文本
		oldpasswod = (EditText) findViewById(R.id.oldpassword);
		newPassword = (EditText) findViewById(R.id.newpassword);
		anainpassword = (EditText) findViewById(R.id.againPassword);

		// 获取清除按钮
		clearnoldpsw = (Button) findViewById(R.id.clearcontent_oldpassword);
		clearnnewpsw = (Button) findViewById(R.id.clearcontent_newpassword);
		clearnagainpsw = (Button) findViewById(R.id.clearcontent_password_again);

		// 为清除按钮添加监听
		clearnoldpsw.setOnClickListener(clearnOnClickListener);
		clearnnewpsw.setOnClickListener(clearnOnClickListener);
		clearnagainpsw.setOnClickListener(clearnOnClickListener);

	}

	/**
	 * 退出及确认修改按钮点击事件
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_info:
				finish();
				System.gc();

				break;
			case R.id.surechange:
				sureChangePassword();
				
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * 清除按钮点击事件，清空对应的密码输入框
	 */

	private View.OnClickListener clearnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.clearcontent_oldpassword:
				oldpasswod.setText("");
				break;
			case R.id.clearcontent_newpassword:
				newPassword.setText("");
				break;
			case R.id.clearcontent_password_again:
				anainpassword.setText("");
				break;
			default:
				break;
			}
		}
	};

	public void sureChangePassword() {

		String oldPassWord = oldpasswod.getText().toString();
		String newPassWord = newPassword.getText().toString();
		String againPassWord = anainpassword.getText().toString();

		// 检验是否为空及两次输入是否一致
		if (Util.IsEmpty(oldPassWord)) {
			showToast("请输入原始密码!");
		} else if (Util.IsEmpty(newPassWord)) {
			showToast("请输入新密码!");
		} else if (Util.IsEmpty(againPassWord)) {
			showToast("再次输入新密码!");
		} else if (!againPassWord.equals(newPassWord)) {
			showToast("两次输入密码不匹配!");
		} else {
			// Reached only when all three fields are non-empty and the two new entries match
			// exactly. For example, old "a", new "b", again "c" passes the empty checks but stops
			// at the mismatch toast and sends nothing, while again "b" gets here.
			updataPassWord(oldPassWord, newPassWord);
		}
	}

	private void showToast(String s) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, s, 0).show();
	}

	public void updataPassWord(String oldpsw, String newppsw) {
		// dialog() must run before the request starts, because both callbacks dismiss the dialog
		// field it assigns.
		dialog();
		DoUpdatePasswordScenes doUpdatePasswordScenes = new DoUpdatePasswordScenes();
		// The token is read from the shared AccountManager at the moment of sending.
		doUpdatePasswordScenes.doScene(this, userid, oldpsw, newppsw,
				AccountManager.getinstance().getTockus());
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the inherited activity list before the base teardown.
		list.remove(this);
		super.onDestroy();
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		// The info text from the server reply is appended to the failure message.
		Toast.makeText(this, "修改密码失败！" + info, Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		Toast.makeText(this, "修改密码成功!", Toast.LENGTH_LONG).show();
		dialog.dismiss();
		// Opens HomeActivity without calling finish on this screen.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);

	}

	public void dialog() {
		// A new dialog is created for each request and replaces the previous reference.
		// setCancelable lets the user dismiss it with back, which does not stop the request.
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示！");
		dialog.setIndeterminate(true);
		dialog.setMessage("正在发送请求...");
		dialog.setCancelable(true);
		dialog.show();
	}

}
