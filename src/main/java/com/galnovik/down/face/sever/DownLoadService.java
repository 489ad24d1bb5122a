/*
 * Downloads a book's images one at a time. Each start intent gives a book index and a URL list,
 * and images are fetched head first. request() either finds the image on disk or starts an
 * AsyncTaskConnect whose result comes back through onMessageRender. On success the head is dropped
 * and the next image requested; on failure the book is paused. Book states live in "TravelWorld"
 * preferences under the book index, and progress, stop and end go out as ACTION.StartDown
 * broadcasts. nethandler's message 0 stops the service.
 */
package com.galnovik.down.face.sever;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galnovik.baseactivity.JudgeBroadcastReciver;
import com.galnovik.down.face.MD5Security;
import com.galnovik.tools.Tool;

import java.io.File;
import java.util.ArrayList;

public class DownLoadService extends Service implements AllInterfaces {
	private File bitmapUrlFile;
	private String bookIndex = null;
	/**
	 * This is the folder AsyncTaskConnect writes to, so request() finds the files it saved.
	 */
	private String bitmapUrl = Tool.getSdcardRootDir() + "images/";
	/**
	 * The head is the image in flight; it is removed only after its result is in, so after a
	 * failure it stays first.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	/**
	 * This is the list length when the book started, used to turn the remaining count into a done
	 * count.
	 */
	private int allsize;
	private AsyncTaskConnect connect;
	/**
	 * Set in onDestroy so a fetch finishing afterwards changes no state and sends nothing; onStart
	 * clears it.
	 */
	private boolean isstop = false;
	private Intent intent;
	private JudgeBroadcastReciver judgeBroadcastReciver;
    private SharedPreferences sp;
	private SharedPreferences.Editor et;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sp=getSharedPreferences("TravelWorld",MODE_PRIVATE);
		et=sp.edit();
		// This registration pairs with unregisterReceiver in onDestroy; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		registerReceiverInit();
	}

	// 网络中断，报错。
	private Handler nethandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// stopService leads to onDestroy, which runs pauseItem again and sets isstop.
				stopService(new Intent(DownLoadService.this,
						DownLoadService.class));
				pauseItem();
				// 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(DownLoadService.this, "网络中断！", 1).show();
				sendBroadcastStopDown(4004, bookIndex);
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 初始化广播。
		if(intent!=null){
		isstop=false;
		int state = intent.getIntExtra("state", -1);
		// changeState must run first, because request() reads the list it installs.
		changeState(intent,state);
		request();
		Log.e("start", "1");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 暂停当前项
		pauseItem();
		isstop = true;
		// 注销广播。
		unregisterReceiver(judgeBroadcastReciver);
		Log.e("------", "服务已经停止");
	}

	// 返回单打1 代表加载ok；
	@Override
	public void onMessageRender(Context context, String interfaceapi) {
		if(!isstop){
		// 更新进度条
		if (interfaceapi.equals("1")) {
			// With allsize 3, the first success with 3 left broadcasts 3-3+1 = 1, the next with 2
			// left broadcasts 2, and the last broadcasts 3.
			sendBroadcast(allsize - imageUrlList.size() + 1, bookIndex);
		} else if (interfaceapi.equals("2")) {
			// 服务器返回错误
			pauseItem();
			sendBroadcastStopDown(4004, bookIndex);
			return;
		} else if (interfaceapi.equals("0")) {
			// 菇凉，这是意外。
			pauseItem();
			sendBroadcastStopDown(4004, bookIndex);
			return;
		}

		// The list is cleared so a later pauseItem writes "完成" instead of "暂停中".
		if (imageUrlList.size() <=1 ) {
			// 下载结束状态
			imageUrlList.clear();
			et.putString(String.valueOf(bookIndex),"完成");
			et.commit();
			sendBroadcastDownend();
		} else {
			// 删除最靠前的那一项
			imageUrlList.remove(0);
			request();
		}

		}
	}

	public void pauseItem() {
		
		// An empty queue is a finished book; otherwise its head is still to be stored.
		if (imageUrlList.isEmpty()) {
			// 完成
				et.putString(String.valueOf(bookIndex),"完成");
		} else {
			// 停止
				et.putString(String.valueOf(bookIndex),"暂停中");
		}
		et.commit();
	}

	public void request() {
		// With an empty list nothing is fetched and nothing is broadcast.
		if (imageUrlList.size() > 0) {
			String url = imageUrlList.get(0);
			try {
				bitmapUrlFile = new File(bitmapUrl
						+ MD5Security.md5(url) + ".jpg");
				// An image already on disk counts as stored without a network call (the last one
				// finishes the book); the recursion is as deep as the run of cached files.
				if (bitmapUrlFile.isFile()) {
					onMessageRender(this, "1");
				} else {
					// A new task is made per image because an AsyncTask can run only once.
					connect = new AsyncTaskConnect(this, this, bookIndex);
					connect.execute(new String[] { url,
							String.valueOf(bookIndex) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void changeState(Intent intent,int code) {
		// This runs before the fields change, so the outgoing book's status is written under its
		// own index.
		pauseItem();
		imageUrlList.clear();
		bookIndex = intent.getStringExtra("currentdownindex");
		imageUrlList = intent.getStringArrayListExtra("downlist");
		allsize = imageUrlList.size();
		et.putString(bookIndex, "下载中");
		et.commit();
		Log.e("-----当前书------", String.valueOf(bookIndex) + "------------");
	}

	/**
	 * This overloads Context.sendBroadcast; it sends state 0 with the done count.
	 */
	public void sendBroadcast(int listsize, String index) {
		intent = new Intent();
		intent.setAction(ACTION.StartDown);
		intent.putExtra("state", 0);
		intent.putExtra(ACTION.DownKey, listsize);
		intent.putExtra("downperiods", index);
		sendBroadcast(intent);
	}

	/**
	 * 监听网络状态变化
	 */
	public void registerReceiverInit() {
		judgeBroadcastReciver = new JudgeBroadcastReciver(DownLoadService.this,
				nethandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(judgeBroadcastReciver, intentFilter);

	}

	/**
	 * State 2 puts the error code, here 4004, in the count extra.
	 */
	public void sendBroadcastStopDown(int state, String index) {
		intent = new Intent();
		intent.setAction(ACTION.StartDown);
		intent.putExtra("state", 2);
		intent.putExtra(ACTION.DownKey, state);
		intent.putExtra("downperiods", index);
		sendBroadcast(intent);
	}
	/**
	 * 本期下载完毕
	 */
	public void sendBroadcastDownend() {
		// State 3 carries no book index; the receiver turns it into what 200.
		intent = new Intent();
		intent.setAction(ACTION.StartDown);
		intent.putExtra("state", 3);
		sendBroadcast(intent);
	}
}
