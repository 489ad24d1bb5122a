package com.galnovik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the pull-to-refresh views: a one-finger vertical drag, and rows to drag. */
public final class Gestures {

	public static void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> rows(int count) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rows.add("row " + i);
		}
		return rows;
	}
}
