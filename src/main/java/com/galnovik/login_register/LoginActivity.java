/*
 * Login screen that checks the name and password fields, runs the login request behind a progress
 * dialog, and on success saves the account, optionally remembers the pair, sends an update
 * broadcast and closes with a result code. Saved pairs from gridAdSQL fill a drop-down list, and
 * picking an entry fills both fields. A remembered pair in "RemeberPassWord" fills the form at
 * creation. Returning from RegisterActivity with a name and password starts a login straight away.
 * Any edit of the username clears the password field.
 */
package com.galnovik.login_register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.CustomerToast;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class LoginActivity extends BaseActivity implements OnSceneCallBack,
		OnItemClickListener, OnDismissListener
{

	private Button back;
	private Button login;
	private TextView freeRegister;
	private EditText userName;
	private EditText passWord;
	private CheckBox remmberpassword;
	String username;
	String password;
	private Context context;
	/**
	 * Request code for RegisterActivity, matched again in onActivityResult.
	 */
	private final int registerCode = 300;;
	Intent intent;
	private Button dropcontent; // 下拉的按钮；
	private ListView mListView; // 下拉的listview
	private LoginNameAdapter mAdapter; // 这个是listview的适配器
	/**
	 * mShowing tracks whether the popup is visible and is reset in onDismiss; mInitPopup makes
	 * sure the popup is built at most once.
	 */
	private boolean mShowing;
	private boolean mInitPopup;
	private PopupWindow mPopup;
	private ArrayList<String> mList = new ArrayList<String>();
	private ArrayList<UserInfo> userData = null;
	/**
	 * Maps each saved username to its password; if a name appears twice, the last password put
	 * wins.
	 */
	private Map<String, String> hashmap = new HashMap<String, String>();
	private LinearLayout edilayout; // 这个是布局

	ProgressDialog dialog;

	/**
	 * Intent参数的请求码.
	 * */
	public static final String REQUEST_CODE_KEY = "request_code_key";

	/** 当前页面的请求码 */
	private int code = 0;

	/** 从此页面跳转到预订页面的请求码 */
	public static final int REQUEST_CODE_BOOK = 105;

	/**
	 * 从预订页面跳转到此页面并登录成功后，返回预订页面的结果码.
	 */
	public static final int RESULT_CODE_BOOK = 115;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		// viewInit runs first, so any remembered pair goes to gridAdSQL.insertData before initData
		// reads quarryUser.
		viewInit();
		initData();
	}

	public void viewInit()
	{
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(onClickListener);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(onClickListener);
		freeRegister = (TextView) findViewById(R.id.freeRegister);
		freeRegister.setOnClickListener(onClickListener);
		userName = (EditText) findViewById(R.id.username);
		userName.addTextChangedListener(mTextWatcher);
		passWord = (EditText) findViewById(R.id.password);
		remmberpassword = (CheckBox) findViewById(R.id.remmberpassword);
		dialog = new ProgressDialog(context);
		dropcontent = (Button) findViewById(R.id.dropcontent); // 下拉组件
		dropcontent.setOnClickListener(onClickListener);
		edilayout = (LinearLayout) findViewById(R.id.edi_layout);
		IsHasRemeberPassword();
	}

	private void initPopup()
	{
		mListView = new ListView(this);
		mAdapter = new LoginNameAdapter(context, mListView, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		int height = LayoutParams.WRAP_CONTENT;
		// The popup is built on the first drop-down click, after layout, so the input row's
		// measured width is known then.
		int width = edilayout.getWidth(); // 设置这个的宽度为输入布局的宽度
		System.out.println(width);
		// Focusable popup that closes on an outside touch; its dismiss listener keeps mShowing
		// accurate.
		mPopup = new PopupWindow(mListView, width, height, true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dir_list_bg));
		mPopup.setOnDismissListener(this);
	}

	private void initData()
	{
		userData = gridAdSQL.quarryUser();
		// A null result leaves mList empty, so the drop-down button never builds a popup.
		if (userData != null)
		{
			for (int i = 0; i < userData.size(); i++)
			{
				mList.add(userData.get(i).getUserName());
				hashmap.put(userData.get(i).getUserName(), userData.get(i)
						.getPassWord());
			}
		}
		// 获取调用这个页面的请求码；
		code = getIntent().getIntExtra(REQUEST_CODE_KEY, 0);
	}

	private OnClickListener onClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.back:
				finish();
				break;
			case R.id.login:
				getLoginData();
				break;
			case R.id.username:
				if (userName.isFocused()
						&& userName
								.getText()
								.toString()
								.equals(""))
					passWord.setText("");
				break;
			case R.id.password:
				if (passWord.isFocused()
						&& passWord
								.getText()
								.toString()
								.equals(""))
					userName.setText("");
				break;
			case R.id.freeRegister:
				intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivityForResult(intent, registerCode);
				break;
			case R.id.dropcontent:
				// The popup is built only when saved names exist; with none, mPopup stays null and
				// the click does nothing.
				if (mList != null && mList.size() > 0 && !mInitPopup)
				{
					mInitPopup = true;
					initPopup();
				}
				if (mPopup != null)
				{
					if (mShowing)
					{
						// dismiss calls onDismiss, which resets mShowing, so the next click shows
						// the list again.
						mPopup.dismiss();
					} else
					{
						// Anchored under the username field and shifted up 5 pixels.
						mPopup.showAsDropDown(userName, 0, -5);
						mShowing = true;
					}
				}
				break;
			}
		}
	}; // end onClickListener

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == registerCode && resultCode == RESULT_OK)
		{
			// Expects RegisterActivity to return both extras with RESULT_OK; the name is set first
			// because setting it clears the password field.
			username = data.getExtras().getString("username");
			password = data.getExtras().getString("password");
			userName.setText(username);
			passWord.setText(password);
			DoLogIn();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen without setting a result and reports the key as unhandled.
			finish();// 结束程序
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		list.remove(this);
	}

	private void getLoginData()
	{
		username = userName.getText().toString();
		password = passWord.getText().toString();
		// The name is checked before the password, so an empty form shows only the username toast.
		if (Util.IsEmpty(username))
		{
			Toast.makeText(LoginActivity.this, "请输入用户名！", Toast.LENGTH_SHORT)
					.show();
		} else if (Util.IsEmpty(password))
		{
			Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT)
					.show();
		} else
		{
			DoLogIn();
		}
	}

	private void DoLogIn()
	{
		dialog.setTitle("请稍后.....");
		dialog.setMessage("登录中.....");
		dialog.show();
		// A new scene for each attempt, with this activity as the callback for OnSuccess or
		// OnFailed.
		DoLoginScenes scenes = new DoLoginScenes();
		scenes.doScene(this, username, password);
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene)
	{

		// Status -2 gets the network-settings toast; any other failure shows the info text.
		if (status == -2)
		{
			CustomerToast.showToast(context, "请检查网络设置!");
		} else
		{
			Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene)
	{

		dialog.dismiss();
		// LoginItems fills item only when the reply status is 1.
		items = (LoginItems) data;
		if (remmberpassword.isChecked())
		{

			// The remembered pair uses the typed name and password, not the name the server
			// returned.
			AccountManager.getinstance().RemeberNameAndPassword(username,
					password, items.item.usertype, items.item.tockus);
		} else
		{
			AccountManager.getinstance().CancelRemeberNameAndPassword();
		}
		// Saves the server's user id, name and type together with the typed password.
		AccountManager.getinstance().SaveInfo(items.item.userid,
				items.item.username, password, items.item.usertype,
				items.item.tockus);
		Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).show();
		// When opened from booking with REQUEST_CODE_BOOK (105), it returns RESULT_CODE_BOOK
		// (115); otherwise it returns 80.
		if (code == REQUEST_CODE_BOOK)
		{
			setResult(RESULT_CODE_BOOK);
		} else
		{
			Intent intent = new Intent();
			setResult(80, intent);
		}

		// 通知电子票更新
		intent = new Intent();
		intent.setAction("com.ticket.update");
		intent.putExtra("ticketupdate", "ticketupdate");
		sendBroadcast(intent);

		finish();
	}

	LoginItems items;

	int receivernum;

	private void IsHasRemeberPassword()
	{
		SharedPreferences preferences = BtAPP.getInstance()
				.getSharedPreferences("RemeberPassWord", Context.MODE_PRIVATE);
		// If the flag is false or absent, the form stays empty and the checkbox unchecked.
		if (preferences.getBoolean("IS_REMEBER", false))
		{
			// The name is set before the password because mTextWatcher clears the password
			// whenever the name changes.
			userName.setText(preferences.getString("USER_NAME", ""));
			passWord.setText(preferences.getString("USER_PASSWORD", ""));
			gridAdSQL.insertData(preferences.getString("USER_NAME", ""),
					preferences.getString("USER_PASSWORD", ""));
			remmberpassword.setChecked(true);
		}
	}

	/**
	 * 用户名发生编辑时清空密码输入框
	 */
	TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// Runs on every change, including setText from code, so any code that fills both
			// fields must set the password last.
			passWord.setText("");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	};

	@Override
	public void onDismiss()
	{
		mShowing = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The password is looked up by the chosen name and set after the name, so mTextWatcher
		// does not wipe it.
		userName.setText(mList.get(position));
		passWord.setText(hashmap.get(mList.get(position)));
		// Dismissing here calls onDismiss, which resets mShowing.
		mPopup.dismiss();
	}

}
