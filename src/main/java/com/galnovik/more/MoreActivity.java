/*
 * Builds the settings screen: onCreate inflates more_view, stores the activity as context and
 * wires every button to one shared listener that dispatches on the view id. Back closes the
 * screen, most entries open another activity through the inherited skipPage, version upgrade runs
 * an Umeng update check behind a progress dialog, and logout asks for confirmation first.
 * Confirming logout stops JPush, logs the account out, opens LoginActivity and closes this screen.
 * context is set in onCreate before any dialog or update code runs, because all of them build on
 * it.
 */
package com.galnovik.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.personal.center.PersonalCenterActivity;
import com.galnovik.signaltraveltheworld.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreActivity extends BaseActivity
{
	Context context;
	private Button personinfo;// 基本资料
	private Button about;// 关于我们Button
	private Button outLogin;// 退出登陆
	private Button versionupgrade;// 版本升级Button
	private Button feedback;// 意见反馈Button
	private Button recommend;// 推荐好友Button
	private Button cellwe;// 联系我们button
	private Button back;// 返回上一层
	/**
	 * Created once in viewInit and reused for every update check: UpDate shows it and the update
	 * listener closes it.
	 */
	ProgressDialog dialog;
	/**
	 * Kept as a field so the yes and no handlers created in deleteDialog can dismiss the same
	 * instance; each deleteDialog call replaces it.
	 */
	private LoaginDialog outDialog;

	/**
	 * Shared by all eight buttons; an id not listed falls to default and does nothing.
	 */
	private OnClickListener onClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.back:
				finish();// 关闭当前页面
				break;
			case R.id.versionupgrade:
				UpDate();
				break;
			case R.id.personinfo:
				skipPage(PersonalCenterActivity.class, 3);

				break;
			case R.id.feedback:

				// 跳转到反馈页面
				skipPage(Feedback.class, 1);

				break;
			case R.id.recommendtofrends:
				skipPage(Recommend_tofrends.class, 1);
				break;
			case R.id.cellwe:
				skipPage(CellWe.class, 1);
				break;
			case R.id.about:
				skipPage(AboutActivity.class, 1);
				break;
			case R.id.outLogin/* 注销登陆 */:
				deleteDialog();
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
		setContentView(R.layout.more_view);
		// Assigned before viewInit so the ProgressDialog, dialogs and package lookups made later
		// have a context.
		context = MoreActivity.this;
		dataInit();
		viewInit();

	}

	// -----------dataInit-----------//
	/* 初始化数据 */
	public void dataInit()
	{

	}

	// -----------viewInit------------//
	/* 初始化控件 */
	public void viewInit()
	{
		// 基本资料
		personinfo = (Button)findViewById(R.id.personinfo);
		// 关于我们
		about = (Button)findViewById(R.id.about);
		// 返回上一层
		back = (Button)findViewById(R.id.back);
		// 注销登陆
		outLogin = (Button)findViewById(R.id.outLogin);
		// 联系我们
		cellwe = (Button)findViewById(R.id.cellwe);
		// 意见反馈
		feedback = (Button)findViewById(R.id.feedback);
		// 推荐好友
		recommend = (Button)findViewById(R.id.recommendtofrends);
		// 版本升级
		versionupgrade = (Button)findViewById(R.id.versionupgrade);
		// 监听器
		back.setOnClickListener(onClickListener);
		personinfo.setOnClickListener(onClickListener);
		cellwe.setOnClickListener(onClickListener);
		feedback.setOnClickListener(onClickListener);
		recommend.setOnClickListener(onClickListener);
		versionupgrade.setOnClickListener(onClickListener);
		about.setOnClickListener(onClickListener);
		outLogin.setOnClickListener(onClickListener);
		dialog = new ProgressDialog(this);

	}

	// ---------------onCreateDialog----------------//
	/* 创建对话框 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only id 0 is built here, as an alert with an icon and a title; every other id goes to
		// the framework default, which returns null for ids it does not know.
		Dialog dialog = null;
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		switch(id)
		{
		case 0:/* 暂无新版本对话框 */
			alert.setIcon(R.drawable.ic_launcher);
			alert.setTitle("暂无新版本！");
			dialog = alert.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	// --------------deleteDialog------------//
	/* 注销登陆提示对话框 */
	public void deleteDialog()
	{
		// 定义一个LayoutInflater 用于加载对话框布局 //
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		// 从inflaterDl当中得到布局文件 //
		View deleteview = inflaterDl.inflate(R.layout.out_dialog_prompt_view, null);
		// The inflated view is handed to showDialog, and the two buttons below are looked up in
		// that same view rather than the activity layout, so deleteview must be the object passed
		// to showDialog.
		outDialog = new LoaginDialog(context, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);
		Button no = (Button)deleteview.findViewById(R.id.noOut);
		Button yes = (Button)deleteview.findViewById(R.id.yesOut);
		no.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				outDialog.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Push is stopped before the account is logged out; then the dialog closes, a
				// short toast (duration 0) confirms, and LoginActivity starts before this screen
				// finishes.
				stopJpush();
				AccountManager.getinstance().LogOut();
				outDialog.dismiss();
				Toast.makeText(context, "注销成功!", 0).show();
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivity(intent);
				finish();
				// Android applies these fade animations only when they are set right after
				// startActivity or finish.
				overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
			}
		});
	}

	@Override
	public void stopJpush()
	{
		JPushInterface.stopPush(getApplicationContext());
	}

	// ------------------onDestroy-----------------//
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
		// Drops this activity from the inherited list once it is destroyed.
		list.remove(this);// 移除当前页面
	}

	private void UpDate()
	{
		// The same ProgressDialog is relabelled for each check and stays up until onUpdateReturned
		// runs.
		dialog.setTitle("请稍后.....");
		dialog.setMessage("检查更新中......");
		dialog.dismiss();
		dialog.show();
		// Auto popup is switched off, so showing the update dialog is left to the listener's
		// status 0 branch.
		UmengUpdateAgent.update(this);
		// 开启强制更新
		UmengUpdateAgent.forceUpdate(this);
		// 关闭自动弹出更新对话框
		UmengUpdateAgent.setUpdateAutoPopup(false);

		// 检查更新监听器
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
		{
			// ------onUpdateReturned------
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
			{
				// The progress dialog is closed first for every status; a status outside 0 to 3
				// only closes it and shows nothing else.
				dialog.dismiss();
				// case 0是有更新，case 1是无。2是无wifi。3超时。
				switch(updateStatus)
				{
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(MoreActivity.this, "没有更新,当前版本号:" + getPackageCode() + "。", 0).show();
					break;
				case 2: // none wifi
					Toast.makeText(MoreActivity.this, "没有wifi连接， 只在wifi下更新！", 0).show();
					break;
				case 3: // time out
					Toast.makeText(MoreActivity.this, "超时！", 0).show();
					break;

				}
			}
		});
	}

	// 获取当前版本号
	public String getPackageCode()
	{
		// Returns the versionName from PackageManager, not the numeric versionCode; if the lookup
		// throws, the fallback "1" is returned.
		String pkCode = "1";
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			pkCode = pi.versionName;
		}
		catch(Exception e)
		{
		}
		return pkCode;
	}
}
