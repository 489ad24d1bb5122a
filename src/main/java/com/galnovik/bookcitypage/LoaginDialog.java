package com.galnovik.bookcitypage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog that shows a view of the caller's.
 */
public class LoaginDialog extends Dialog {

	public LoaginDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Shows the view at once, moved by x and y from the centre. */
	public void showDialog(View view, int x, int y) {
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// These offsets count from the window's gravity position, which for a dialog is the centre
		// by default.
		params.x = x;
		params.y = y;
		getWindow().setAttributes(params);
		show();
	}
}
