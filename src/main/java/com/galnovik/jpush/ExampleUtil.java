package com.galnovik.jpush;

/**
 * Helpers of the push-message code.
 */
public class ExampleUtil {

	/** True for null and for a text of blanks only. */
	public static boolean isEmpty(String s) {
		// Unlike TextUtils.isEmpty, a text of blanks counts as empty here.
		return s == null || s.trim().length() == 0;
	}
}
