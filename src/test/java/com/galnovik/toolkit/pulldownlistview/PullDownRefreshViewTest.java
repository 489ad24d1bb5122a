/*
 * Tests two widgets. PullDownRefreshView wraps a plain ListView of forty rows, and LoadingHelper
 * runs over the loading and empty panels' layouts. The first test counts refresh and load-more
 * callbacks in a two-slot array while drags and scrolls drive the view, with setOnLoadState and
 * finishRefreshing putting it back to rest between steps. The second test switches the helper
 * through loading, error, empty and hidden states and counts retries from the empty panel's
 * refresh button.
 */
package com.galnovik.toolkit.pulldownlistview;

import static com.galnovik.Gestures.drag;
import static com.galnovik.Gestures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullDownRefreshViewTest {

	/**
	 * Idling the main looper lets the list lay out and report the scroll before the next check.
	 */
	static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list screens' use: pull to reload page 1, reach the footer for the next page. */
	@Test
	public void pullRefreshesUntilFinishedAndTheFooterAsksForTheNextPageOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownRefreshView view = new PullDownRefreshView(activity, null);
		ListView list = new ListView(activity);
		view.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The view is built in code, so onFinishInflate, which a layout inflater would call, is
		// called by hand once the list has been added.
		view.onFinishInflate();
		activity.setContentView(view);
		List<String> rows = rows(40);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		// calls[0] counts refreshes and calls[1] load-more requests; an array lets the lambdas
		// change them.
		final int[] calls = new int[2];
		view.setOnRefreshListener(() -> calls[0]++, 0);
		view.setOnLoadMoreListener(() -> calls[1]++);
		shadowOf(Looper.getMainLooper()).idle();

		drag(view, 10, 60); // not past the header: falls back
		assertEquals(0, calls[0]);
		drag(view, 10, 400);
		assertEquals(1, calls[0]);
		assertTrue(view.getRefreshState());
		assertEquals("正在刷新…", ((TextView) view.findViewById(R.id.pulldown_description)).getText());
		drag(view, 10, 400); // already refreshing
		assertEquals(1, calls[0]);
		view.finishRefreshing();
		assertFalse(view.getRefreshState());
		assertEquals("刚刚更新", ((TextView) view.findViewById(R.id.pulldown_updated_at)).getText());
		drag(view, 10, 400);
		assertEquals(2, calls[0]);
		// These two calls put the view back to rest before the footer checks start.
		view.setOnLoadState(false, false);
		view.finishRefreshing();

		scrollTo(list, 0);
		scrollTo(list, rows.size() - 1); // no footer yet
		assertEquals(0, calls[1]);
		// Only once the footer is added does reaching row 39 ask for the next page.
		view.initListFootView(adapter);
		scrollTo(list, 0);
		assertEquals(0, calls[1]);
		// Each check first goes to row 0, so the move to row 39 is a new scroll to the end.
		scrollTo(list, rows.size() - 1);
		assertEquals(1, calls[1]);
		scrollTo(list, 0);
		scrollTo(list, rows.size() - 1); // the page is still on its way
		assertEquals(1, calls[1]);
		// setOnLoadState(false, false) lets the footer ask again, so the next time the end is
		// reached the count rises to 2.
		view.setOnLoadState(false, false);
		scrollTo(list, 0);
		scrollTo(list, rows.size() - 1);
		assertEquals(2, calls[1]);
		view.setOnLoadState(false, false);
		view.removeListFootView(); // the last page came
		scrollTo(list, 0);
		scrollTo(list, rows.size() - 1);
		assertEquals(2, calls[1]);
	}

	@Test
	public void loadingHelperSwitchesPanelsAndTheEmptyPanelRetries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View loading = activity.getLayoutInflater().inflate(R.layout.loading_prompt_layout, null);
		View empty = activity.getLayoutInflater().inflate(R.layout.loading_empty_view, null);
		LoadingHelper helper = new LoadingHelper(activity, loading, empty);
		final int[] retries = new int[1];
		// Clicking retry before any listener is set must pass without an error.
		empty.findViewById(R.id.loading_empty_refresh).performClick(); // no listener yet
		helper.SetListener(() -> retries[0]++);

		// ShowLoading also hides the empty panel.
		helper.ShowLoading();
		assertTrue(helper.isShowLoading());
		assertEquals(View.GONE, empty.getVisibility());
		helper.ShowError("网络错误");
		assertFalse(helper.isShowLoading());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("网络错误", ((TextView) empty.findViewById(R.id.loading_empty_text)).getText());
		// ShowEmptyData uses the same text view as ShowError, with its own fixed text.
		helper.ShowEmptyData();
		assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.loading_empty_text)).getText());
		// Each click of the retry button reaches the listener set above once.
		empty.findViewById(R.id.loading_empty_refresh).performClick();
		assertEquals(1, retries[0]);
		// HideLoading with View.GONE leaves both panels gone.
		helper.HideLoading(View.GONE);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, empty.getVisibility());
	}
}
