/*
 * Shows one of two pop-up dialogs and turns taps in the share dialog into messages on the caller's
 * Handler. shereDialog(0) inflates the share layout, shows it and gives all six of its buttons one
 * shared click listener, which sends a message code per button id or dismisses the dialog.
 * shereDialog(1) shows the contact list dialog. The share dialog is kept in a field so that
 * getShareDialog and the listener can reach the last one built.
 */
package com.galnovik.travel.details;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travelgency.MyDialog;

public class MyDiaolg {

	Context context;
	MyDialog cellDialog = null;
	MyDialog ShereDialog = null;
	public Handler handler;

	Button num1;
	Button num2;

	public MyDiaolg(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * which selects the dialog: 0 builds the share sheet, 1 builds the contact list, and any other
	 * value does nothing.
	 */
	public void shereDialog(int which) {
		switch (which) {
		// 分享
		case 0:
			View shareview = LayoutInflater.from(context).inflate(
					R.layout.shere_dialog_view, null);
			// Each call builds a new dialog and overwrites ShereDialog, so dismiss calls in the
			// listener and getShareDialog act only on the most recent share dialog.
			ShereDialog = new MyDialog(context, R.style.lookmode);
			ShereDialog.showDialog(shareview, 0, 0);

			Button tencentshare = (Button) shareview
					.findViewById(R.id.tencent);
			Button sinashare = (Button) shareview.findViewById(R.id.sina);
			Button weixinshare = (Button) shareview.findViewById(R.id.weixin);
			Button sendweixinfriends = (Button) shareview
					.findViewById(R.id.sendweixinfriends);
			Button weinxingfshare = (Button) shareview
					.findViewById(R.id.weixingf);

			Button sendmailbox = (Button) shareview
					.findViewById(R.id.sendmailbox);

			// All six buttons use the same listener, which tells them apart by view id.
			tencentshare.setOnClickListener(shareOnClickListener);
			sinashare.setOnClickListener(shareOnClickListener);
			weixinshare.setOnClickListener(shareOnClickListener);
			weinxingfshare.setOnClickListener(shareOnClickListener);
			sendmailbox.setOnClickListener(shareOnClickListener);
			sendweixinfriends.setOnClickListener(shareOnClickListener);
			break;
		// 联系方式
		case 1:
			View cellGencyview = LayoutInflater.from(context).inflate(
					R.layout.contactline_dialogview, null);
			cellDialog = new MyDialog(context, R.style.lookmode);
			cellDialog.showDialog(cellGencyview, 0, 0);

			ListView numberList = (ListView) cellGencyview
					.findViewById(R.id.contactlistView);
			numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * More than one entry lets the list fill its parent. A count of 1, 0 or below gives a fixed
	 * height of 80 pixels, because LayoutParams takes raw pixels.
	 */
	public void setListHeight(ListView listview, int count) {
		if (count > 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			listview.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 80);
			listview.setLayoutParams(params);
		}
	}

	/**
	 * @TODO 分享功能
	 */
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each share button id maps to a fixed code sent as an empty message to the caller's
			// handler, for example the tencent button sends 500. The dialog stays open for these
			// codes.
			switch (v.getId()) {
			case R.id.tencent:
				handler.sendEmptyMessage(500);
				break;
			case R.id.sina:
				handler.sendEmptyMessage(510);
				break;
			case R.id.weixin:
				handler.sendEmptyMessage(520);
				break;
			case R.id.sendmailbox:
				handler.sendEmptyMessage(540);
				break;
			case R.id.sendweixinfriends:
				handler.sendEmptyMessage(530);
				break;
			case R.id.cancel:
				ShereDialog.dismiss();
				break;
			// This button only closes the dialog and sends no message.
			case R.id.weixingf:
				ShereDialog.dismiss();
				break;
			default:
				// An id not listed above sends message 0.
				handler.sendEmptyMessage(0);
				break;
			}
		}
	};

	/**
	 * Returns null until shereDialog(0) has run at least once.
	 */
	public MyDialog getShareDialog() {
		return ShereDialog;
	}
}
