/*
 * Turns the "state" extra of download broadcasts into messages on the given handler. State 0
 * becomes what ACTION.MESSAGE, with the done count in arg1 and the book index in obj. State 1
 * becomes what 10 with the current book, and state 2 becomes what 4004 with the error code and
 * book. State 3 becomes what 200, and a missing or unknown state sends nothing.
 */
package com.galnovik.down.face.sever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * @Description: 广播接受器
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;

	public MyBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra("state", -1);
		switch (state) {
		case 0:
			/**
			 * 只是单纯的改变了进度条长度 bookindex为当前点击书 类似于map<bookIndex,count>
			 */
			int Count = intent.getIntExtra(ACTION.DownKey, 0);
			String periods = intent.getStringExtra("downperiods");
			Message message = new Message();
			message.what = ACTION.MESSAGE;
			message.arg1 = Count;
			message.obj = periods;
			handler.sendMessage(message);
			break;
		case 1:
			/**
			 * 目前状态正在下载中
			 */
			String bookIndex = intent.getStringExtra("currentdownindex");
			Message downloading = new Message();
			downloading.what = 10;
			downloading.obj = bookIndex;
			handler.sendMessage(downloading);
			break;
		case 2:
			/**
			 * 处理下载中断
			 */
			String stopIndex = intent.getStringExtra("downperiods");
			int stopOrder = intent.getIntExtra(ACTION.DownKey, 0);
			Message downloadstop = new Message();
			downloadstop.what = 4004;
			downloadstop.arg1 = stopOrder;
			downloadstop.obj = stopIndex;
			handler.sendMessage(downloadstop);
			break;
		case 3:
			Message downloadend = new Message();
			downloadend.what = 200;
			handler.sendMessage(downloadend);
			break;
		default:
			break;
		}
	}

}
