package com.galnovik.http.util;

import android.content.Context;

public class DensityUtil {

	/** dp to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
