/*
 * Serves as the common parent of the app's screens, adding shared startup, navigation transitions,
 * dialogs and toasts. Every instance registers itself in a static list on create and removes
 * itself on destroy. That list lets the static helpers find the newest screen, finish older ones
 * or close them all on exit. The first instance to run init also builds the shared database
 * helpers held in static fields, and a static flag makes later screens reuse them.
 */
package com.galnovik.baseactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.BookStateSQL;
import com.galnovik.sqlite.db.GridMenuSql;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.sqlite.db.RegionMenuInfoSQL;
import com.galnovik.tools.CommonDialog;
import com.galnovik.tools.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
	
	public static GridMenuSql gridAdSQL;

	/********************** Skip Style *************************/
	public static final int SKIPSTYLE_1 = 1;
	public static final int SKIPSTYLE_2 = 2;
	public static final int SKIPSTYLE_3 = 3;
	/**
	 * Holds activities in creation order, and the last entry is treated as the top; an entry
	 * leaves only in onDestroy, so a finished activity stays listed until it is destroyed.
	 */
	public static List<Activity> list = new ArrayList<Activity>();
	/**
	 * Stays true until the first init builds the database helpers, and as static state it is
	 * shared by all activities in the process.
	 */
	public static boolean isCreateSQL = true;
	Context context;

	public ProgressDialog progressDialog;

	public CommonDialog commonDialog;
	/**
	 * Set for one second after exit shows the dialog; a second exit call within that second
	 * dismisses the dialog instead of opening another.
	 */
	private boolean isExit = false;
	public static MagazineInfoSQL magazineInfoSQL;
	public static RegionMenuInfoSQL regionMenuInfoSQL;
	public static BookStateSQL bookStateSQL;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashReportHanlder.attach();

		// The no-title feature must be requested before any content view is set, so subclasses
		// have to call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		list.add(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		init();
	}

	public void ImageDir() {
	}

	/**
	 * Gets top activity.
	 * 
	 * @return the top activity
	 */
	public static Activity GetTopActivity() {
		// Returns null when no activity is registered; otherwise returns the most recently created
		// one still listed.
		if (list.size() <= 0)
			return null;
		return list.get(list.size() - 1);
	}

	/**
	 * Finishes every activity except the top one.
	 */
	public static void clearTopActivity() {
		// Finishing does not shrink the list, so index i walks every element but the last; for
		// example, with three activities it finishes indices 0 and 1 and keeps 2.
		int i = 0;
		while (i < list.size() - 1) {
			Activity temp = list.get(i);
			temp.finish();
			i++;
			continue;
		}
	}

	public void init() {
		if (isCreateSQL) {
			// When there is no connection, Tool.setNetworkMethod is called before the helpers are
			// built.
			if (!Tool.isConn(BaseActivity.this)) {
				Tool.setNetworkMethod(this);
			}
			ImageDir();
			magazineInfoSQL = new MagazineInfoSQL(this);
			regionMenuInfoSQL = new RegionMenuInfoSQL(this);
			bookStateSQL = new BookStateSQL(this);
			gridAdSQL = new GridMenuSql(this);
			isCreateSQL = false;
		}

		// Unlike the helpers, the common dialog is built for each activity, since a dialog belongs
		// to that activity's window.
		commonDialog = new CommonDialog(this, R.style.lookmode,
				R.layout.common_dialog_view);
	}

	/**
	 * Exit app.
	 */
	public void exitAPP() {
		Activity activity;
		// Finishing does not remove entries until onDestroy, so the loop reaches every registered
		// activity; for each non-null entry it also closes the magazine helper and clears the bar
		// title data held by BtAPP.
		for (int i = 0; i < list.size(); i++) {
			activity = list.get(i);
			if (activity != null) {
				activity.finish();
				magazineInfoSQL.close();
				BtAPP.getInstance().barTitleData.clear();

				System.gc();
				Log.e("----------exitApp-------", "--------started-----"
						+ list.size());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.remove(this);
	}

	/**
	 * Go to next activity.
	 * 
	 * @param who
	 *            the who
	 * @param skipStyle
	 *            the skip style
	 */
	public void skipPage(Class who, int skipStyle) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		startActivity(intent);
		// The transition override follows startActivity directly so it applies to this launch; any
		// other style value keeps the default animation.
		switch (skipStyle) {
		case SKIPSTYLE_1:
			overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
			break;
		case SKIPSTYLE_2:
			overridePendingTransition(R.anim.left_in_anim, R.anim.left_anim);
			break;
		case SKIPSTYLE_3:
			overridePendingTransition(R.anim.right_in_anim,
					R.anim.left_out_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Go to next activity.
	 * 
	 * @param who
	 *            the who
	 * @param bundle
	 *            the data
	 * @param skipStyle
	 *            the skip style
	 */
	public void skipPage(Class who, Bundle bundle, int skipStyle) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtras(bundle);
		startActivity(intent);
		switch (skipStyle) {
		case SKIPSTYLE_1:
			overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
			break;
		case SKIPSTYLE_2:
			overridePendingTransition(R.anim.left_in_anim, R.anim.left_anim);
			break;
		case SKIPSTYLE_3:
			overridePendingTransition(R.anim.right_in_anim,
					R.anim.left_out_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Go to next activity.
	 * 
	 * @param who
	 *            the who
	 * @param skipStyle
	 *            the skip style
	 * @param requestCode
	 *            the request code
	 */
	public void skipPage(Class who, int skipStyle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		// The launched screen's result comes back to this activity's onActivityResult with
		// requestCode.
		startActivityForResult(intent, requestCode);
		switch (skipStyle) {
		case SKIPSTYLE_1:
			overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
			break;
		case SKIPSTYLE_2:
			overridePendingTransition(R.anim.left_in_anim, R.anim.left_anim);
			break;
		case SKIPSTYLE_3:
			overridePendingTransition(R.anim.right_in_anim,
					R.anim.left_out_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Go to next activity.
	 * 
	 * @param who
	 *            the who
	 * @param bundle
	 *            the data
	 * @param skipStyle
	 *            the skip style
	 * @param requestCode
	 *            the request code
	 */
	public void skipPage(Class who, Bundle bundle, int skipStyle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, who);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
		switch (skipStyle) {
		case SKIPSTYLE_1:
			overridePendingTransition(R.anim.alpha_have_no, R.anim.left_anim);
			break;
		case SKIPSTYLE_2:
			overridePendingTransition(R.anim.left_in_anim, R.anim.left_anim);
			break;
		case SKIPSTYLE_3:
			overridePendingTransition(R.anim.right_in_anim,
					R.anim.left_out_anim);
			break;
		default:
			break;
		}
	}

	public void exit() {
		// The first call sets isExit, shows the confirm dialog and schedules a reset after 1000 ms
		// on a Timer thread; a call inside that window takes the else branch.
		if (!isExit) {
			isExit = true;
			exitDialog();
			Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			};
			timer.schedule(timerTask, 1000);
		} else {
			// myDialog here is the one built by the exitDialog call that set isExit.
			myDialog.dismiss();

		}
	}

	LoaginDialog myDialog = null;
	View view = null;

	public void exitDialog() {
		// A new dialog and view are built on each call, and both buttons share onClickListener.
		myDialog = new LoaginDialog(this, R.style.lookmode);
		view = LayoutInflater.from(this).inflate(
				R.layout.exit_dialog_prompt_view, null);
		myDialog.showDialog(view, 0, 0);

		Button cancel = (Button) view.findViewById(R.id.cancellogin);
		Button login = (Button) view.findViewById(R.id.sure_exit);

		cancel.setOnClickListener(onClickListener);
		login.setOnClickListener(onClickListener);

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancellogin: // 取消
				myDialog.dismiss();
				break;
			case R.id.sure_exit: // 确定
				// Push is stopped before the dialog is dismissed and all activities are finished
				// through exitAPP.
				stopJpush();
				myDialog.dismiss();
				exitAPP();
				System.gc();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Show progress dialog.
	 * 
	 * @param title
	 *            the title
	 * @param message
	 *            the message
	 */
	public void showProgressDialog(String title, String message) {
		// The dialog is created with indeterminate and non-cancelable settings only when none
		// exists; otherwise only its title and message change before it is shown.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * Cancel progress dialog.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next show build a fresh dialog; a dialog that exists
			// but is not showing is kept as it is.
			progressDialog = null;
		}
	}

	public void stopJpush() {
		JPushInterface.stopPush(getApplicationContext());
	}

	public void hindKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's token is used, so the keyboard is hidden whichever view has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	public void showToastDialog(String title, String msg) {
		commonDialog.setTitle(title);
		commonDialog.setMessage(msg);
		commonDialog.setButtonLeftVisable(false);
		commonDialog.show();
	}

	public void HideToastDialog() {
		if (commonDialog != null && commonDialog.isShowing()) {
			commonDialog.dismiss();
		}
	}

	/**
	 * Gets the string by key.
	 * 
	 * @param key
	 *            the key
	 * @return the string by key
	 */
	public String getStringByKey(String key) {

		// Returns "" when the intent has no extras or no string under key, so callers never get
		// null.
		if (getIntent().getExtras() == null
				|| null == getIntent().getExtras().getString(key)) {
			return "";
		} else {
			return getIntent().getExtras().getString(key);
		}
	}

	@Override
	public void finish() {
		// This override and the two start overrides below only call the framework versions.
		super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Show short toast.
	 * 
	 * @param short_text
	 *            the short_text
	 */
	public void showShortToast(String short_text) {
		Toast.makeText(this, short_text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show short toast.
	 * 
	 * @param id
	 *            the id
	 */
	public void showShortToast(int id) {
		// Resolves the string resource and delegates to the text version, so both overloads show
		// the same short toast.
		showShortToast(getResources().getString(id));
	}

	/**
	 * Show long toast.
	 * 
	 * @param long_text
	 *            the long_text
	 */
	public void showLongToast(String long_text) {
		Toast.makeText(this, long_text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Show long toast.
	 * 
	 * @param id
	 *            the id
	 */
	public void showLongToast(int id) {
		showLongToast(getResources().getString(id));
	}

	public void tellPhone(String str) {
		Intent mIntent = new Intent();
		mIntent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
		// placing the call.
		Uri data = Uri.parse("tel:" + str);
		mIntent.setData(data);
		startActivity(mIntent);
	}

	public void closeSoftInput() {
		// Unlike hindKey, this hides the keyboard only while the window has focus and the input
		// method is active, and it uses the focused view's token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus can return null even while the window has focus, so it is checked
		// before getWindowToken.
		if (imm != null && imm.isActive() && hasWindowFocus()
				&& getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
