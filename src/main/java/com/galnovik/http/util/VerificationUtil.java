package com.galnovik.http.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Form helpers of the booking screens. setViewValue skips a null view: screens fill panels whose
 * views they did not all look up.
 */
public class VerificationUtil {

	public static void setViewValue(TextView view, String value) {
		if (view != null) {
			view.setText(value);
		}
	}

	/** Shows defValue when value is empty. */
	public static void setViewValue(TextView view, String value, String defValue) {
		setViewValue(view, TextUtils.isEmpty(value) ? defValue : value);
	}

	/** True when every field has text; otherwise toasts the message of the first empty one. */
	public static boolean requiredFieldValidator(Context context, View[] views, String[] messages) {
		String[] values = new String[views.length];
		for (int i = 0; i < views.length; i++) {
			// Every view must be a TextView (an EditText is one). Text is trimmed, so blanks count
			// as empty.
			values[i] = ((TextView) views[i]).getText().toString().trim();
		}
		return requiredFieldValidator(context, values, messages);
	}

	/** True when no value is empty; otherwise toasts the message of the first empty one. */
	public static boolean requiredFieldValidator(Context context, String[] values, String[] messages) {
		// messages must be at least as long as values and matched by index.
		for (int i = 0; i < values.length; i++) {
			if (TextUtils.isEmpty(values[i])) {
				ShowToast.showToast(context, messages[i]);
				return false;
			}
		}
		return true;
	}

	/** True for a mainland mobile number (11 digits from 13 to 19); otherwise toasts why not. */
	public static boolean isCellphone(Context context, String phone) {
		// matches needs the whole string, so spaces or a +86 prefix fail; phone must not be null.
		if (phone.matches("1[3-9]\\d{9}")) {
			return true;
		}
		ShowToast.showToast(context, "手机号码格式不正确！");
		return false;
	}
}
