/*
 * Shared static helpers for text checks, time formatting, dp conversion and sizing a list inside a
 * scroll view.
 */
package com.galnovik.net.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	public static boolean IsEmpty(String str) {
		// Spaces count as text here, so " " is not empty.
		return str == null || str.length() == 0;
	}

	/** An 11-digit mobile number. */
	public static boolean isPhone(String str) {
		// Any 1 followed by ten digits passes, e.g. 10000000000. Null fails.
		return str != null && str.matches("1\\d{10}");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** The date and time of millis, e.g. "2014-05-13 16:53". */
	public static String getTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static int dip2px(Context context, float dp) {
		// 10 dp at density 1.5 gives 15.5, and the cast truncates that to 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Both measure specs are 0, which is UNSPECIFIED, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. Three rows of 40 px with 1 px dividers come to 120 + 2
		// = 122.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
