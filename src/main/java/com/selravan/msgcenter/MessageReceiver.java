/*
 * Handles the custom push message broadcast. It reads the message and extras strings from the
 * intent and builds a display text from them. It then stores a row in the message-centre table
 * through the application singleton and rebroadcasts the message together with the display text.
 * The fields hold only the values from the latest receive.
 */
package com.selravan.msgcenter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.jpush.ExampleUtil;
import com.galnovik.sqlite.db.SQLValues;

public class MessageReceiver extends BroadcastReceiver {
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	Context context;
	String message;
	String extras;
	String msginfo;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any other action is ignored, so the sender must use exactly this action string.
		if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			message = intent.getStringExtra(KEY_MESSAGE);
			extras = intent.getStringExtra(KEY_EXTRAS);
			StringBuilder showMsg = new StringBuilder();
			showMsg.append(KEY_MESSAGE + " : " + message + "\n");
			// Extras are appended only when non-empty, so for a plain message msginfo is just
			// "message : hi\n".
			if (!ExampleUtil.isEmpty(extras)) {
				showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
			}
			msginfo = showMsg.toString();
			// Kept for the message centre, which lists the stored messages by their time.
			ContentValues value = new ContentValues();
			// The timestamp is stored as a millisecond string.
			value.put(SQLValues.SQL_TIME, String.valueOf(System.currentTimeMillis()));
			value.put(SQLValues.SQL_MESSAGE, message);
			value.put(SQLValues.SQL_KEYVALUES, extras);
			BtAPP.getInstance().msgcenterSql.insertJpushtomymsg(value);
			Intent intent_send = new Intent();
			intent_send.putExtra("message", message);
			intent_send.putExtra("msginfo", msginfo);
			context.sendBroadcast(intent_send);
		}
	}
}
