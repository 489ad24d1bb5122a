/*
 * Drives an XListView of 30 rows with drag gestures from one y to another and counts the calls to
 * its listener. A pull from the top refreshes only when it is long enough and no refresh is
 * running; stopRefresh ends the refresh, and setPullRefreshEnable(false) turns it off. Load more
 * stays off until setPullLoadEnable(true). After that, a long enough upward pull at the end asks
 * for more once, and neither pulls nor a footer tap ask again until stopLoadMore.
 */
package com.travel.custompulllsit;

import static com.galnovik.Gestures.drag;
import static com.galnovik.Gestures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.galnovik.signaltraveltheworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/** Hotel list, reviews, news: pull down to refresh, pull the end up (or tap "more") for more. */
	@Test
	public void pullDownRefreshesAndPullingTheEndUpLoadsMoreUntilStopped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		activity.setContentView(list);
		List<String> rows = rows(30);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// calls[0] counts refreshes and calls[1] counts loads of more rows.
		final int[] calls = new int[2];
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getChildAt(0).getHeight()); // the header stays hidden until pulled

		drag(list, 10, 80); // under the header's height
		assertEquals(0, calls[0]);
		drag(list, 10, 300);
		assertEquals(1, calls[0]);
		assertTrue(list.ismPullRefreshing());
		// A second pull while a refresh is running makes no new call.
		drag(list, 10, 300);
		assertEquals(1, calls[0]);
		list.stopRefresh();
		assertFalse(list.ismPullRefreshing());
		shadowOf(Looper.getMainLooper()).idle();
		// After stopRefresh, the header shrinks back to height 0 once the main looper has run.
		assertEquals(0, list.getChildAt(0).getHeight());
		list.setPullRefreshEnable(false);
		drag(list, 10, 300);
		assertEquals(1, calls[0]);

		// Selecting past the last row scrolls to the end, where an upward drag from y 400 pulls at
		// the footer.
		list.setSelection(rows.size());
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 400, 300); // load-more still off
		assertEquals(0, calls[1]);
		list.setPullLoadEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 400, 380); // too short
		assertEquals(0, calls[1]);
		drag(list, 400, 300);
		assertEquals(1, calls[1]);
		assertTrue(list.ismPullLoading());
		drag(list, 400, 300);
		// Neither a second pull nor a tap on the footer during a load asks again.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		assertFalse(list.ismPullLoading());
		// After stopLoadMore, the next long pull at the end asks again.
		drag(list, 400, 300);
		assertEquals(2, calls[1]);
	}
}
