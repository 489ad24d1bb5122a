/*
 * Keeps one shared short Toast, so each showToast call updates and reshows it instead of creating
 * another; cancelToast hides it when one exists.
 */
package com.galnovik.down.face;

import android.content.Context;
import android.widget.Toast;

//自定义Toast
public class CustomerToast {
	private static Toast customerToast;

	public static void showToast(Context context, String text) {
		if (customerToast == null) {
			customerToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			customerToast.setText(text);
			customerToast.setDuration(Toast.LENGTH_SHORT);
		}
		customerToast.show();
	}

	public static void cancelToast() {
		if (customerToast != null) {
			customerToast.cancel();
		}
	}
}
