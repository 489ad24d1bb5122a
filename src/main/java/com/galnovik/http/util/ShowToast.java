package com.galnovik.http.util;

import android.content.Context;
import android.widget.Toast;

import com.galnovik.down.face.CustomerToast;

/**
 * The app's toast: showToast(Context, String) is CustomerToast's shared short toast; the third
 * argument asks for a long one.
 */
public class ShowToast extends CustomerToast {

	public static void showToast(Context context, String text, boolean isLong) {
		// Each call makes a new toast, apart from CustomerToast's shared one.
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
