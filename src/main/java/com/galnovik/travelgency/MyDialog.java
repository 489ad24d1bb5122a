package com.galnovik.travelgency;

import android.content.Context;

import com.galnovik.bookcitypage.LoaginDialog;

/**
 * The same dialog as LoaginDialog.
 */
public class MyDialog extends LoaginDialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
