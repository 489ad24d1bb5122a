/*
 * Splash screen that shows a frame animation, waits about two and a half seconds and then opens
 * HomeActivity. MyThread sends a tick every 250 ms to handler on the main thread, which starts the
 * animation at the second tick and at the tenth stops the loop and calls skipPage. On create it
 * also makes sure the images directory exists and, when a connection is available, clears cached
 * magazine and news data.
 */
package com.galnovik.signaltraveltheworld;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.DoGetGetRegionMenuPicScene;
import com.galnovik.down.face.GetGetFristMenuPic;
import com.galnovik.home.HomeActivity;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.tools.Tool;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity {
	private int timeCount = 0;
	private boolean isRunning;
	AnimationDrawable animationDrawable;
	private ImageView imageView;
	/**
	 * The images directory under the storage root, the same place ShareActivity looks for cached
	 * pictures.
	 */
	private File file = new File(Tool.getSdcardRootDir() + "images");
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (!file.exists()) {
			file.mkdirs();
		}
		isRunning = true;
		viewInit();
		
		new MyThread().start();
		// Caches are cleared only when Tool.isConn reports a connection, so an offline start keeps
		// the old data.
		if (Tool.isConn(this)) {
			magazineInfoSQL.deleteData();
			BtAPP.getInstance().newsDBsqlite.deleteDetails();
			BtAPP.getInstance().newsListDBsqlite.deleteBar();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Log.i("ljs", "" + timeCount);
			// Tick 2 comes about 0.5 s after start at 250 ms per tick.
			if (timeCount == 2) {
				animationDrawable.start();
				
			}
			// Tick 10 is about 2.5 s; clearing isRunning ends the loop in MyThread after its
			// current sleep.
			if (timeCount >= 10) {
				isRunning = false;
				timeCount = 0;
				animationDrawable.start();
				skipPage();
			}

			super.handleMessage(msg);
		}
	};
	private OnSceneCallBack onpicSceneCallBack = new OnSceneCallBack() {

		@SuppressWarnings("unchecked")
		@Override
		public void OnSuccess(Object data, final NetSceneBase netScene) {
			// The data object is cast to GetGetFristMenuPic, and its category list replaces the
			// stored region menu pictures, old rows deleted first.
			final List<RegionMenuModle> list_onePic = ((GetGetFristMenuPic) data).category;
			regionMenuInfoSQL.deleteData();

			loadingFristPic(list_onePic);

		}

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
		}
	};

	public void viewInit() {
		imageView = (ImageView) findViewById(R.id.bookanim);
		animationDrawable = (AnimationDrawable) imageView.getBackground();
	}

	public void setFristMenuPicData() {
		DoGetGetRegionMenuPicScene dogetPicSince = new DoGetGetRegionMenuPicScene();
		dogetPicSince.doScene(onpicSceneCallBack);
	}

	/**
	 * Copies only the content url and title of each entry into a fresh model before inserting it.
	 */
	public void loadingFristPic(List<RegionMenuModle> list) {

		for (int i = 0; i < list.size(); i++) {
			RegionMenuModle modle = new RegionMenuModle();
			modle.setContenturl(list.get(i).getContenturl());
			modle.setContenttitle(list.get(i).getContenttitle());
			regionMenuInfoSQL.insertContentPic(modle);
		}
	}

	public void skipPage() {
		Intent intent = new Intent(MainActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
		System.gc();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	public class MyThread extends Thread {

		public void run() {
			while (isRunning) {
				timeCount++;
				handler.sendEmptyMessage(timeCount);
				try {
					Thread.sleep(1000 / 4);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
