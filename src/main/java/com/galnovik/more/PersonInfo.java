/*
 * Shows the logged-in user's profile: viewInit binds the buttons and eight text views, then
 * requests the profile through DoGetUserInfoScenes for AccountManager's current user id. The
 * result arrives through the OnSceneCallBack methods: OnSuccess fills the views and stores the
 * returned userid, and OnFailed shows a toast. The change-password button passes that stored
 * userid on to ChangePassword. The hardware back key opens HomeActivity instead of just closing
 * this screen.
 */
package com.galnovik.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;

public class PersonInfo extends BaseActivity implements OnSceneCallBack
{
	private Context context;

	private Button backmore;
	private Button changepassword;

	TextView textView_companyName;
	TextView textView_registerTime;
	TextView textView_UserName;
	TextView textView_MPhone;
	TextView textView_TPhone;
	TextView textView_QQ;
	TextView textView_contact;
	TextView textView_address;

	/**
	 * The elements start as null copies of the fields above; viewInit replaces each one by index
	 * from ids, so both arrays must keep the same length and order, which OnSuccess relies on
	 * (index 0 is company, 7 is address).
	 */
	TextView[] textViews =
	{ textView_companyName, textView_registerTime, textView_UserName, textView_MPhone, textView_TPhone, textView_QQ, textView_contact, textView_address };
	int[] ids =
	{ R.id.personinfo_company_name, R.id.personinfo_register_time, R.id.personinfo_username, R.id.personinfo_mphone, R.id.personinfo_tphone,
			R.id.personinfo_qqnumber, R.id.personinfo_contact, R.id.personinfo_address };

	UserInfoItems infoItems;
	/**
	 * Null until OnSuccess runs, so tapping change password before the profile loads passes a null
	 * userid extra.
	 */
	private String userid = null;
	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.backmore:
				// 设置返回数据
				Intent myintent = new Intent();
				// Hands RESULT_OK with an empty intent back to the caller before closing.
				setResult(RESULT_OK, myintent);
				finish();
				break;
			case R.id.changepassword:
				Intent intent = new Intent();
				intent.putExtra("userid", userid);
				intent.setClass(context, ChangePassword.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_view);
		context = this;

		viewInit();
	}

	// ------viewInit------//
	// 初始化控件
	public void viewInit()
	{
		// 返回上一层
		backmore = (Button)findViewById(R.id.backmore);
		// 修改密码
		changepassword = (Button)findViewById(R.id.changepassword);
		backmore.setOnClickListener(onClickListener);
		changepassword.setOnClickListener(onClickListener);

		for(int i = 0; i < ids.length; i++)
		{
			textViews[i] = (TextView)findViewById(ids[i]);
		}

		// Called after the loop so the text views exist before any callback writes to them.
		getUserInfo();

	}

	// ------------onDestroy----------//
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		list.remove(this);// 移除当前页面
	}

	private void getUserInfo()
	{
		DoGetUserInfoScenes scenes = new DoGetUserInfoScenes();
		scenes.doScene(this, AccountManager.getinstance().getUserId());
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene)
	{
		// -2 表示网络错误
		if(status == -2)
		{
			Toast.makeText(PersonInfo.this, "请检查网络设置!", 0).show();
		}
		else
		{
			Toast.makeText(PersonInfo.this, "获取用户信息失败！", 0).show();
		}

	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene)
	{

		infoItems = (UserInfoItems)data;

		textViews[0].setText("公司名称: " + infoItems.infoItem.company);
		// The registration time is parsed as a long and multiplied by 1000 before Util.getTime
		// formats it, e.g. "1400000000" becomes 1400000000000; parseLong throws if the string is
		// not a plain integer.
		textViews[1].setText("注册时间: " + Util.getTime(Long.parseLong(infoItems.infoItem.registertime) * 1000));
		Log.e("date", infoItems.infoItem.registertime);
		textViews[2].setText("用  户  名: " + infoItems.infoItem.username);
		textViews[3].setText("手机号码: " + infoItems.infoItem.mphone);
		textViews[4].setText("座机号码: " + infoItems.infoItem.tphone);
		textViews[5].setText("Q Q号码 : " + infoItems.infoItem.qq);
		textViews[6].setText("联  系  人: " + infoItems.infoItem.contact);
		textViews[7].setText("地        址: " + infoItems.infoItem.address);
		userid = infoItems.infoItem.userid;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled, so holding the key does not start HomeActivity
		// repeatedly; the static flag is set before startActivity, the event is consumed, and this
		// activity stays open.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent intent = new Intent(this, HomeActivity.class);
			HomeActivity.ispersonback = true;
			startActivity(intent);
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
