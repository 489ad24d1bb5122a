/*
 * A progress dialog that shows the mm_progress_dialog layout with a message in place of the
 * standard progress content. The layout is inflated once, at construction. Each show method sets
 * the message, makes the dialog indeterminate and cancelable, shows it, then swaps in the custom
 * view.
 */
package com.galnovik.tools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

public class LoadingDialog extends ProgressDialog {
	private LayoutInflater layoutInflater;
	private View view_progress;
	private TextView mm_progress_dialog_msg;

	public LoadingDialog(Context context) {
		super(context);
		setProgressStyle(R.style.MyDialogStyle);
		initView(context);
		// Outside taps never close it, but the back key can, since each show sets cancelable.
		this.setCanceledOnTouchOutside(false);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setProgressStyle(R.style.MyDialogStyle);
		initView(context);
		this.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		layoutInflater = LayoutInflater.from(context);
		view_progress = layoutInflater.inflate(R.layout.mm_progress_dialog,
				null);

		mm_progress_dialog_msg = (TextView) view_progress
				.findViewById(R.id.mm_progress_dialog_msg);
	}

	public void showProgressDialog() {
		mm_progress_dialog_msg.setText("数据加载中，请稍候......");
		this.setIndeterminate(true);
		this.setCancelable(true);
		this.show();
		// Content is set after show so the inflated layout replaces what ProgressDialog installs
		// when it is first created.
		this.setContentView(view_progress);
	}

	public void showProgressDialog(String message) {
		mm_progress_dialog_msg.setText(message);
		this.setIndeterminate(true);
		this.setCancelable(true);
		this.show();
		this.setContentView(view_progress);
	}

	public void showProgressDialog2(String message) {
		mm_progress_dialog_msg.setText(message);
		this.setIndeterminate(true);
		this.setCancelable(true);
		this.show();
		this.setContentView(view_progress);
	}

	public void hideProgressDialog() {
		// Does nothing if the dialog is not showing.
		if (this.isShowing()) {
			this.dismiss();
		}
	}

}
