/*
 * A dialog with title, message, cancel and OK buttons inflated from a layout, common_dialog_view
 * by default. The setters for title, message and cancel visibility only store values, which
 * onCreate copies into the views. They therefore take effect only if called before the dialog is
 * first shown. Each button calls its listener if one is set, and otherwise dismisses the dialog.
 */
package com.galnovik.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
	View dialog;
	TextView titleText;
	TextView messageText;
	Button cancelBtn, okBtn;
	CharSequence titleString = "";
	CharSequence messageString = "";
	boolean isButtonLeftVisable = true;
	int mResLayout;
	Context mContext;

	/**
	 * This constructor shows the common layout, common_dialog_view.
	 */
	public CommonDialog(Context context) {
		super(context);
		mContext = context;
		mResLayout = R.layout.common_dialog_view;
	}

	/**
	 * A custom layout must contain the four common_dialog ids, because onCreate looks them up and
	 * attaches click handlers without null checks.
	 */
	public CommonDialog(Context context, int theme, int resLayout) {
		super(context, theme);
		this.mContext = context;
		this.mResLayout = resLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = getLayoutInflater().inflate(mResLayout, null);
		setContentView(dialog);
		// Taps outside leave the dialog open.
		setCanceledOnTouchOutside(false);

		titleText = (TextView) dialog.findViewById(R.id.common_dialog_title);
		messageText = (TextView) dialog
				.findViewById(R.id.common_dialog_message);
		cancelBtn = (Button) dialog.findViewById(R.id.common_dialog_cancel);
		cancelBtn.setOnClickListener(this);
		okBtn = (Button) dialog.findViewById(R.id.common_dialog_ok);
		okBtn.setOnClickListener(this);

		titleText.setText(titleString);
		messageText.setText(messageString);
		if (isButtonLeftVisable) {
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			cancelBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// super sets the window title, while the stored copy goes into the layout's own title
		// text.
		super.setTitle(title);
		this.titleString = title;
	}

	public void setMessage(CharSequence message) {
		this.messageString = message;
	}

	public void setButtonLeftVisable(boolean b) {
		isButtonLeftVisable = b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_dialog_cancel:
			// A set listener replaces the default dismiss, so it must close the dialog itself if
			// needed.
			if (cancelListener != null) {
				cancelListener.OnCancelClick();
			} else {
				CommonDialog.this.dismiss();
			}
			break;
		case R.id.common_dialog_ok:
			if (submitListener != null) {
				submitListener.OnSubmitClick();
			} else {
				CommonDialog.this.dismiss();
			}
			break;

		default:
			break;
		}
	}

	OnSubmitClickListener submitListener;

	public void setSubmitListener(OnSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}

	public interface OnSubmitClickListener {
		public void OnSubmitClick();
	}

	OnCancelClickListener cancelListener;

	public void setCancelListener(OnCancelClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public interface OnCancelClickListener {
		public void OnCancelClick();
	}
}
