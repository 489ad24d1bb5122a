/*
 * Drives PullDownListView in Robolectric with an adapter-filled list and a listener that counts
 * its two callbacks. Pulling down from the top must call onRefresh once until onRefreshComplete is
 * called, and pulling up at the end must call onLoadMore once.
 */
package com.galnovik.tools;

import static com.galnovik.Gestures.drag;
import static com.galnovik.Gestures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullDownListViewTest {

	/** The guestbook's use: fill mListView, pull to reload, pull the end up for more. */
	@Test
	public void pullingTheListCallsTheScreenUntilRefreshComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownListView view = new PullDownListView(activity, null);
		activity.setContentView(view);
		List<String> rows = rows(30);
		view.mListView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, rows));
		// Slot 0 counts onRefresh and slot 1 counts onLoadMore; an array lets the anonymous
		// listener change the counts.
		final int[] calls = new int[2];
		view.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		// Runs pending main-looper work so the list is laid out before any drag reaches it.
		shadowOf(Looper.getMainLooper()).idle();

		drag(view, 10, 300);
		// A second pull while the first refresh is still open must not call onRefresh again, so
		// the count stays at 1.
		drag(view, 10, 300);
		assertEquals(1, calls[0]);
		// Closing the refresh re-arms the pull, so the next drag raises the count to 2.
		view.onRefreshComplete();
		drag(view, 10, 300);
		assertEquals(2, calls[0]);
		view.onRefreshComplete();

		// Selecting past the last row scrolls the list to its end, so the upward drags below start
		// at the load-more edge; the idle lets that scroll settle first.
		view.mListView.setSelection(rows.size());
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 400, 300);
		drag(view, 400, 300);
		assertEquals(1, calls[1]);
	}
}
