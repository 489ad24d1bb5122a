/*
 * Screen that fetches one issue's lines, stores them and each line's page list in SQLite, then
 * hands the gathered picture URLs to DownLoadService and opens TravelGencyActivity. onCreate
 * starts a thread that only posts to handler2, which calls setData on the thread that created it.
 * The top-level callback saves the lines and sends one sub-request per line. Each sub-callback,
 * success or failure, bumps the shared counter. That counter drives the progress ring through
 * message 1002 and, once it reaches the line count, message 1000, which starts the download,
 * broadcasts and leaves. Until then iscanback keeps the user on this screen.
 */
package com.galnovik.down.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.tools.Tool;
import com.galnovik.travelgencyline.TravelGencyActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownFaceView extends BaseActivity {
	private RoundProgressBar mRoundProgressBar;
	private Button back;
	private Button backhome;
	private Button downstar;
	private TextView downalert = null;
	private String type = null;
	private String periods = null;
	private String title = null;
	private String id = "";
	Context context;
	/**
	 * Encoded page-list picture URLs, filled by loadinglistData and copied by downImage when
	 * message 1000 is handled.
	 */
	private ConcurrentLinkedQueue<String> magpiclist = null;
	/**
	 * Starts false and becomes true only on a top-level failure or when message 1000 is handled;
	 * both back buttons and the Back key check it.
	 */
	private boolean iscanback ;
	/**
	 * Both back buttons behave the same; downstar is registered too, but its id has no case here,
	 * so its clicks do nothing.
	 */
	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backbookcity:
				if(iscanback){
					finish();
					System.gc();
				}else{
					Toast.makeText(context, "请稍等。。。数据下载完才能离开!", 0).show();
				}
				break;
			case R.id.backhome:
				if(iscanback){
					finish();
					System.gc();
				}else{
					Toast.makeText(context, "请稍等。。。数据下载完才能离开!", 0).show();
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what value, clears the button text, shows the loading
			// notice and starts the top-level request.
			downstar.setText("");
			downalert.setText("享旅游正在为您读取数据中，请稍后......");
			setData();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downface_view);
		context = this;
		// Extras are read under their own keys: "pearid" goes to periods and "earid" to id, and
		// both are sent with every request.
		type = getIntent().getStringExtra("type");
		periods = getIntent().getStringExtra("pearid");
		id = getIntent().getStringExtra("earid");
		title = getIntent().getStringExtra("title");
		viewInit();
		dataInit();
		// The thread only posts to handler2, so setData runs on the thread that created handler2,
		// not on this new thread.
		new MyThraed().start();
	}

	public void viewInit() {
		back = (Button) findViewById(R.id.backbookcity);
		backhome = (Button) findViewById(R.id.backhome);
		back.setOnClickListener(onClickListener);
		backhome.setOnClickListener(onClickListener);
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.progressBar);
		// The ring shows 5 at the start, before any line is counted.
		mRoundProgressBar.setProgress(5);
		downalert = (TextView) findViewById(R.id.downalert);
		downstar = (Button) findViewById(R.id.downstar);
		downstar.setOnClickListener(onClickListener);
	}

	public void dataInit() {
		magpiclist = new ConcurrentLinkedQueue<String>();
	}

	/**
	 * Requests the issue's lines with id and periods; the result arrives in onSceneCallBack.
	 */
	public void setData() {
		DoGetGetRegionMenuScene detailsNewsScene = new DoGetGetRegionMenuScene();
		detailsNewsScene.doScene(onSceneCallBack, id, periods);
	}

	private OnSceneCallBack onSceneCallBack = new OnSceneCallBack() {		
		@Override
		public void OnSuccess(Object data, NetSceneBase netScene) {			
			// The list is kept in a field because every sub-callback compares the counter against
			// its size.
			list_one = ((GetGetRegionMenu) data).category;
			// Lines are written to SQLite before any sub-request is sent.
			loadingData(list_one, type);
			for (int i = 0; i < list_one.size(); i++) {
				if (i == 13) {
					Log.e("", "");
				}
				DoGetGetRegionListMenuScene listNewsScene = new DoGetGetRegionListMenuScene();
				// Only items with a non-blank line id and a non-empty periods get a sub-request; a
				// skipped item counts as a finished one, so that message 1000 still comes.
				if (!Util.IsEmpty(periods) && !Util.IsEmpty(list_one.get(i).getMaglineid().trim()))
					listNewsScene.doScene(new SecondaryCatageryCallBack() ,id+"" , periods, list_one.get(i).getMaglineid().trim());
				else
					new SecondaryCatageryCallBack().OnFailed(0, "", null);
			}
			// An issue without lines has nothing to wait for.
			if (list_one.isEmpty()) {
				handler.sendEmptyMessage(1000);
			}
		}

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			// Nothing more will come: say why and let the user leave.
			downalert.setText(info);
			iscanback = true;
		}
	};

	/**
	 * Counts finished sub-requests across all SecondaryCatageryCallBack instances; it is reset to
	 * 0 after message 1000.
	 */
	AtomicInteger count = new AtomicInteger(0);
	List<RegionMenuModle> list_one = null;

	private class SecondaryCatageryCallBack implements OnSceneCallBack {

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			// A failure counts as finished: with 3 lines, the third callback of either kind brings
			// count to 3 and sends 1000.
			int currentCount =  count.incrementAndGet();
			Log.e("test", currentCount+";"+list_one.size());
			if(currentCount == list_one.size()){
				handler.sendEmptyMessage(1000);
			}
			// Progress is sent after every callback, including the one that triggered 1000.
			Message massage = new Message();
			massage.what = 1002;
			massage.arg1 = currentCount;
			handler.sendMessage(massage);
			Log.e("test", "onfailed");
		}

		@Override
		public void OnSuccess(Object data, NetSceneBase netScene) {
				// Page entries for one line; loadinglistData saves them and queues their pictures.
				List<RegionMenuModle> list_two = ((GetGetRegionListMenu) data).category;	
				int currentCount = count.incrementAndGet();
				Log.e("test", currentCount+";"+list_one.size());
				if(currentCount == list_one.size()){
					handler.sendEmptyMessage(1000);
				}
				Message massage = new Message();
				massage.what = 1002;
				massage.arg1 = currentCount;
				handler.sendMessage(massage);
				loadinglistData(list_two, type);
		}

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Order matters: the download and broadcast start before skipTravelList finishes
				// this screen.
				downImage(magpiclist);
				sendBroadcast();
				skipTravelList();
				count.set(0);
				iscanback = true;
				break;
			case 1002:
				int arg1 = msg.arg1;
				// The ring shows about ten times the finished count, so 4 finished gives about 40;
				// from 10 finished on it shows 100, whatever the line count.
				if(arg1 < 10){
					float a = (float) (arg1 / 100.00);
					a = a*1000;
					int b = (int) (a);
					mRoundProgressBar.setProgress(b);
				}else{
					mRoundProgressBar.setProgress(100);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class MyThraed extends Thread {
		@Override
		public void run() {
			// handler2 never reads this message number.
			handler2.sendEmptyMessage(10000);
			super.run();
		}
	}

	/**
	 * Copies each line's id, title and picture into a new model tagged with style and periods, and
	 * inserts it through the inherited regionMenuInfoSQL.
	 */
	public void loadingData(List<RegionMenuModle> list, String style) {
		for (int i = 0; i < list.size(); i++) {
			RegionMenuModle remodle = new RegionMenuModle();
			remodle.setMaglinestyle(style);
			remodle.setMagperiodid(periods);
			remodle.setMaglineid(list.get(i).getMaglineid());
			remodle.setMaglinetitle(list.get(i).getMaglinetitle());
			remodle.setMaglinepic(list.get(i).getMaglinepic());
			regionMenuInfoSQL.insertlineData(remodle);
		}
	}

	/* 将数据存进sqlite */
	public void loadinglistData(List<RegionMenuModle> list, String style) {
		for (int i = 0; i < list.size(); i++) {
			RegionMenuModle remodle = new RegionMenuModle();
			remodle.setMaglinestyle(style);
			remodle.setMagperiodid(periods);
			remodle.setMaglinelistpageid(list.get(i).getMaglinelistpageid());
			remodle.setMaglinelisttitle(list.get(i).getMaglinelisttitle());
			// If encoding fails, the row is still inserted without a picture, and the same URL is
			// encoded again below for the queue.
			try {
				remodle.setMaglinelistpic(Tool.encodeUrl(list.get(i)
						.getMaglinelistpic()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			remodle.setMaglineid(list.get(i).getMaglineid());
			remodle.setMphone(list.get(i).getMphone());
			try {
				// Only URLs that encode without error are queued for download.
				magpiclist.add(Tool.encodeUrl(list.get(i)
						.getMaglinelistpic()));
			} catch (IOException e) {
				e.printStackTrace();
			}					
			regionMenuInfoSQL.insertDataLineList(remodle);
		}
	}

	public void skipTravelList() {
		Intent intent = new Intent();
		// periods goes out again as "pearid", together with skipstate 1002; id is not passed on.
		intent.putExtra("type", type);
		intent.putExtra("pearid", periods);
		intent.putExtra("title", title);
		intent.putExtra("skipstate", 1002);
		intent.setClass(this, TravelGencyActivity.class);
		startActivity(intent);
		// This screen closes itself after starting the next one.
		finish();
		System.gc();
	}

	// 执行后台下载任务
	public void downImage(ConcurrentLinkedQueue<String> magpiclist) {
		// No service is started when no picture was queued.
		if (magpiclist != null && magpiclist.size() != 0) {
			Intent intent = new Intent(DownFaceView.this, DownLoadService.class);
			intent.putExtra("currentdownindex", periods);
			// The queue is copied into an ArrayList because the intent extra takes that type.
			List<String> current_magpiclist = new ArrayList<String>(magpiclist);
			intent.putStringArrayListExtra("downlist",
					(ArrayList<String>) current_magpiclist);
			intent.putExtra("state", 1);
			startService(intent);
		}
	}

	// sendbroadcast
	public void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.galnovik.down.MYBROADTASE");
		// State 1 and the issue's periods go with the broadcast, matching the extras given to the
		// service.
		intent.putExtra("state", 1);
		intent.putExtra("currentdownindex", periods);
		sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(iscanback){
				finish();
				System.gc();
			}else{
				Toast.makeText(context, "请稍等。。。数据下载完才能离开!", 0).show();
			}
		}
		// Returns false for every key, Back included.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Removes this activity from the inherited list.
		list.remove(this);
	}
}
