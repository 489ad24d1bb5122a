/*
 * Walks the news search from the home screen's search button to SearchActivity and on to
 * OtherSearchActivity, following the intents that Robolectric records as started. The single test
 * first checks the hot keys, the empty history and the refusal of an empty key. It then checks a
 * hot key's first page of ten results and the news page a result opens. Next come a key with no
 * results and the next page, loaded by dragging at the list's end. Last is the search history,
 * read after the search screen is paused and resumed.
 */
package com.galnovik.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.Gestures;
import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.details.DetailsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news search (SearchActivity, then OtherSearchActivity's results), opened by the home tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** The results screen as the search screen starts it. */
	static OtherSearchActivity results(Intent intent) {
		// Fails the test early if the search screen started some other activity.
		assertEquals(OtherSearchActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OtherSearchActivity.class, intent).setup().get();
	}

	@Test
	public void hotKeysHistoryAndResultsPageByPage() {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_searchbtn).performClick();
		// The controller is kept so the search screen can be paused and resumed later, which
		// reloads its history.
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		SearchActivity search = controller.get();
		ViewGroup hotKeys = (ViewGroup) search.findViewById(R.id.view_wordwrap);
		// Hot keys are added as children of the word-wrap view only after their reply, hence the
		// wait.
		StandIn.idleUntil(() -> hotKeys.getChildCount() > 0);
		assertEquals("丽江", text((TextView) hotKeys.getChildAt(0)));
		assertEquals("暂无历史数据", text((TextView) search.findViewById(R.id.clear_history)));
		// An empty key is refused.
		search.findViewById(R.id.searchbtn).performClick();
		// The empty key is refused at once, so no wait is needed.
		assertEquals("请输入搜索信息！", ShadowToast.getTextOfLatestToast());

		// A hot key's results; a result opens its page.
		hotKeys.getChildAt(0).performClick();
		OtherSearchActivity found = results(shadowOf(search).getNextStartedActivity());
		ListView list = (ListView) found.findViewById(R.id.list_search);
		StandIn.idleUntil(() -> list.getCount() == 10);
		// textView1 on the results page shows the key that was searched.
		assertEquals("丽江", text((TextView) found.findViewById(R.id.textView1)));
		list.performItemClick(null, 0, 0);
		Intent news = shadowOf(found).getNextStartedActivity();
		assertEquals(DetailsContentView.class.getName(), news.getComponent().getClassName());
		// The first result's id and type are handed to DetailsContentView as extras.
		assertEquals("101", news.getStringExtra("newsId"));
		assertEquals("1", news.getStringExtra("adinfo_type"));
		// A key that finds nothing, then one searched again: ten, and the last two at the end of the list.
		EditText key = (EditText) found.findViewById(R.id.editSearch);
		key.setText("火星");
		found.findViewById(R.id.searchbtn).performClick();
		// A search with no hits shows up only through its toast, so the wait is on the toast text;
		// the list is then empty.
		StandIn.idleUntil(() -> "未搜索到相关信息！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
		key.setText("丽江");
		found.findViewById(R.id.searchbtn).performClick();
		StandIn.idleUntil(() -> list.getCount() == 10);
		// Selecting row 9 and idling the looper brings the last of the ten rows into view, so the
		// drag happens at the list's end; the next page adds two rows, giving 12.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.drag(list, 200, 150);
		StandIn.idleUntil(() -> list.getCount() == 12);

		// Back on the search screen: the keys searched, each searching again, and cleared.
		controller.pause().resume();
		ListView history = (ListView) search.findViewById(R.id.list_history_search);
		// Pausing and resuming the search screen above refreshes this list; three searches used
		// two distinct keys, 丽江 and 火星, and the history shows two rows.
		assertEquals(2, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		// A history row starts the results again, with its key in the searchkey extra.
		assertEquals("丽江", shadowOf(search).getNextStartedActivity().getStringExtra("searchkey"));
		search.findViewById(R.id.clear_history).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals("暂无历史数据", text((TextView) search.findViewById(R.id.clear_history)));
	}
}
