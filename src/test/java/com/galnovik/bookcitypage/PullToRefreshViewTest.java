/*
 * Exercises PullToRefreshView with a three-column grid of four items as its only child, using
 * drags simulated through Gestures.drag. A long drag down from the top fires the header listener
 * and a drag up fires the footer listener. Each listener fires once per refresh, and no new
 * refresh starts until the matching complete call ends the current one.
 */
package com.galnovik.bookcitypage;

import static com.galnovik.Gestures.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	/** The bookshop grid's use: pull down to refresh the issues, pull up for the next ones. */
	@Test
	public void pullingTheGridDownOrUpCallsItsListenerUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = new PullToRefreshView(activity, null);
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "2015-01", "2015-02", "2015-03", "2015-04" }));
		view.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Called by hand because a view built in code is never inflated and so never receives this
		// callback.
		view.onFinishInflate();
		activity.setContentView(view);
		// One-element arrays let the lambdas record results, since a lambda may capture only
		// effectively final locals.
		final PullToRefreshView[] calls = new PullToRefreshView[2];
		final int[] counts = new int[2];
		view.setOnHeaderRefreshListener(v -> { calls[0] = v; counts[0]++; });
		view.setOnFooterRefreshListener(v -> { calls[1] = v; counts[1]++; });
		// Runs the main looper's pending work, such as layout, before the first drag.
		shadowOf(Looper.getMainLooper()).idle();

		drag(view, 10, 60); // header not fully in
		drag(view, 400, 350);
		// Neither the 50-pixel pull down nor the 50-pixel push up from 400 to 350 fired a
		// listener.
		assertEquals(0, counts[0] + counts[1]);
		drag(view, 10, 300);
		assertSame(view, calls[0]);
		drag(view, 10, 300); // still refreshing
		// An upward drag during the header refresh is ignored as well, so the footer count stays
		// at zero.
		drag(view, 400, 100);
		assertEquals(1, counts[0]);
		assertEquals(0, counts[1]);
		view.onHeaderRefreshComplete("更新于 10:00");
		assertEquals("更新于 10:00",
				((TextView) view.findViewById(R.id.pull_to_refresh_updated_at)).getText());

		drag(view, 400, 100);
		assertSame(view, calls[1]);
		// While the footer refreshes, a pull down is refused, so the header count stays at one
		// until onFooterRefreshComplete.
		drag(view, 10, 300);
		assertEquals(1, counts[0]);
		view.onFooterRefreshComplete();
		drag(view, 10, 300);
		assertEquals(2, counts[0]);
		assertEquals(1, counts[1]);
	}
}
