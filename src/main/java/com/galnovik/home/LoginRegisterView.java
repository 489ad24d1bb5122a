/*
 * Shows a login form inside a tabbed host activity, checks the typed name and password, and sends
 * them through a login network scene. The result comes back through the OnFailed and OnSuccess
 * callbacks. A progress dialog is shown before each request and dismissed in either callback. On
 * success the account is stored in the account manager, the remember-password box decides whether
 * the credentials persist, and the personal center is opened. Returning from registration with
 * credentials in the result extras fills the form and logs in at once, and saved credentials
 * prefill the form when the view is built.
 */
package com.galnovik.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.CustomerToast;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginItems;
import com.galnovik.login_register.RegisterActivity;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.PersonalCenterActivity;
import com.galnovik.signaltraveltheworld.R;

public class LoginRegisterView extends BaseView implements OnSceneCallBack{

	LoginItems items;
	private Button back;
	private Button login;
	private TextView freeRegister;
	private EditText userName;
	private EditText passWord;
	Intent intent;
	private CheckBox remmberpassword;
	/**
	 * Credentials of the current attempt; OnSuccess reads them again to save the account, so they
	 * must be set before DoLogIn runs.
	 */
	String username,password;
	ProgressDialog dialog;
	/**
	 * One listener is shared by all three buttons and dispatches on the clicked view's id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.login://登陆
				getLoginData();
				break;

			case R.id.freeRegister://免费注册
				intent = new Intent(getContext(),RegisterActivity.class);
				// Request code 300; the registration result, carrying username and password
				// extras, is consumed by onActivityResult below.
				getContext().startActivityForResult(intent,300);
				break;
			case R.id.back://返回
				intent=new Intent(getContext(),HomeActivity.class);
				getContext().startActivity(intent);
				break;
				
			default:
				break;
			}
			
		}
	};
	public LoginRegisterView(BaseActivity context, int layoutId,GalnovikTabbar tab) {
		super(context, layoutId, tab);
		/*
		 * 输入框默认不自动弹出
		 */
		context.getWindow().setSoftInputMode( WindowManager.LayoutParams.
				 SOFT_INPUT_STATE_HIDDEN); 
		viewInit();
	}
	public void viewInit(){
		/**
		 * 返回
		 */
		back = (Button) getView().findViewById(R.id.back);
		back.setOnClickListener(onClickListener);
		/*
		 *登陆 
		 */
		login = (Button) getView().findViewById(R.id.login);
		login.setOnClickListener(onClickListener);
		/**
		 * 免费注册下划线
		 */
		freeRegister = (TextView) getView().findViewById(R.id.freeRegister);
		freeRegister.setOnClickListener(onClickListener);
		freeRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		/**
		 * 用户名
		 */
		userName = (EditText) getView().findViewById(R.id.username);
		passWord=(EditText)getView().findViewById(R.id.password);
		remmberpassword=(CheckBox)getView().findViewById(R.id.remmberpassword);
		// Created once and reused for every login attempt.
		dialog=new ProgressDialog(getContext());
		// Runs last, after all widgets are found, because it writes into the text fields and the
		// checkbox.
		IsHasRemeberPassword();
	}
	
	/*
	 * 注册成功后自动登陆
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without extras, such as a cancelled registration, is ignored; requestCode and
		// resultCode are not checked.
		if (data == null || data.getExtras() == null) {
			return;
		}
		 username=data.getExtras().getString("username");
		 password=data.getExtras().getString("password");
		 userName.setText(username);
		 passWord.setText(password);
		DoLogIn();
	}
	
	public void onDestroyView() {
		// Unregisters this view from the host activity's list.
		getContext().list.remove(this);
	}
 
	/*
	 * 获取登陆信息
	 */
	private void getLoginData(){
		username=userName.getText().toString();
		password=passWord.getText().toString();
		// The name is checked first, so with both fields empty only the name prompt appears; no
		// request is sent until both are non-empty.
		if(Util.IsEmpty(username)){
			getContext().showShortToast("请输入用户名！");
		}else if(Util.IsEmpty(password)){
			getContext().showShortToast("请输入密码！");
		}else {
			DoLogIn();
		}
	}
	/**
	 * 登陆
	 */
	private void DoLogIn() {
		dialog.setTitle("请稍后...");
		dialog.setMessage("登录中...");
		dialog.show();
		DoLoginScenes scenes=new DoLoginScenes();
		scenes.doScene(this,username,password);
	}

	
	//登陆失败
	@Override
	public void OnFailed(int type, String error, NetSceneBase netScene) {
		// Type -2 gets a fixed network-settings toast; every other failure shows the error text it
		// was given.
		if (type==-2) {
			CustomerToast.showToast(getContext(), "请检查网络设置！");
		}else {
			getContext().showShortToast(error);
		}
		dialog.dismiss();
	}
	/**
	 * 登陆成功
	 */
	@Override
	public void OnSuccess(Object items, NetSceneBase netScene) {
		dialog.dismiss();
		this.items=(LoginItems)items;
		// A ticked box saves the name, password, user type and token; an unticked box clears any
		// saved set. SaveInfo below runs in both cases.
		if(remmberpassword.isChecked()){	
			AccountManager.getinstance().RemeberNameAndPassword(username, password,this.items.item.usertype,this.items.item.tockus);
		}else{
			AccountManager.getinstance().CancelRemeberNameAndPassword();
		}
		AccountManager.getinstance().SaveInfo(this.items.item.userid,this.items.item.username,password, this.items.item.usertype,this.items.item.tockus);
		getContext().showShortToast("登陆成功!");
		Intent intent = new Intent(getContext(),PersonalCenterActivity.class);
		getContext().startActivity(intent);
	}
	private void IsHasRemeberPassword(){
		 SharedPreferences sharepre=BtAPP.getInstance().getSharedPreferences("RemeberPassWord",
					Activity.MODE_PRIVATE);
		 // Reads the "RemeberPassWord" preferences; only when IS_REMEBER is true are the stored
		 // name and password filled in and the box ticked.
		 if(sharepre.getBoolean("IS_REMEBER", false)){
			 userName.setText(sharepre.getString("USER_NAME", ""));
			 passWord.setText(sharepre.getString("USER_PASSWORD", ""));
			 remmberpassword.setChecked(true);
		 }
		
	}

}
