/*
 * Shows the about screen with four buttons whose clicks all go through one onClick. A click either
 * starts the home screen, opens the contact or about page with the base class's first transition
 * style, or runs an update check. The update check shows a progress dialog and asks the Umeng
 * update agent for a check. It then handles the result in a listener that dismisses the dialog and
 * reacts to the returned status code.
 */
package com.galnovik.aboutus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.more.AboutActivity;
import com.galnovik.more.CellWe;
import com.galnovik.signaltraveltheworld.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private Button backbtn, callwe, versionupdate, aboutus;
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_layout);
		// initView must run after setContentView, since findViewById looks the buttons up in the
		// layout set there.
		initView();
	}

	private void initView() {
		backbtn = (Button) findViewById(R.id.about_back);
		callwe = (Button) findViewById(R.id.callwe);
		versionupdate = (Button) findViewById(R.id.versionupgrade);
		aboutus = (Button) findViewById(R.id.aboutus);

		backbtn.setOnClickListener(this);
		callwe.setOnClickListener(this);
		versionupdate.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		// One dialog is made per activity and reused by every update check.
		dialog = new ProgressDialog(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			break;
		case R.id.callwe:
			skipPage(CellWe.class, SKIPSTYLE_1);
			break;

		case R.id.versionupgrade:
			UpDate();
			break;

		case R.id.aboutus:
			skipPage(AboutActivity.class, SKIPSTYLE_1);
			break;

		default:
			break;
		}

	}

	private void UpDate() {
		dialog.setTitle("请稍后.....");
		dialog.setMessage("检查更新中......");
		// Dismissing first and then showing lets a repeated click reuse the same dialog instance.
		dialog.dismiss();
		dialog.show();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.forceUpdate(this);
		// Checks are not limited to Wi-Fi, and the agent's own popup is turned off so the listener
		// decides what the user sees.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				dialog.dismiss();
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(AboutUsActivity.this,
							updateInfo);

					break;
				case 1: // has no update
					Toast.makeText(
							AboutUsActivity.this,
							"没有更新,当前版本号:" + getPackageCode() + "。",
							Toast.LENGTH_SHORT).show();

					break;
				case 2: // none wifi
					Toast.makeText(AboutUsActivity.this,
							"没有wifi连接， 只在wifi下更新！", Toast.LENGTH_SHORT).show();

					break;
				case 3: // time out
					Toast.makeText(AboutUsActivity.this, "超时！",
							Toast.LENGTH_SHORT).show();

					break;
				}
			}
		});
	}

	/**
	 * Returns the installed versionName, which the no-update toast shows; if the package lookup
	 * throws, the default "1" is returned instead.
	 */
	public String getPackageCode() {
		String code = "1";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			code = packageInfo.versionName;
		} catch (Exception e) {
		}

		return code;
	}
}
