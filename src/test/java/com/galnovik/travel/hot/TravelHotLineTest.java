package com.galnovik.travel.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.galnovik.bookcitypage.BookCityActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.details.DetailsContentView;
import com.travel.custompulllsit.XListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The columns' news pages (TravelHotLine, a FragmentNews each), opened from the magazine city's column bar. */
@RunWith(RobolectricTestRunner.class)
public class TravelHotLineTest {

	/** The list of the column page on screen whose rows include one named row. */
	static XListView page(ViewGroup pager, String row) {
		// Looks through every page the pager holds. Returns null until a page with that row has
		// loaded, which makes it usable in idleUntil.
		for (int i = 0; i < pager.getChildCount(); i++) {
			XListView list = (XListView) pager.getChildAt(i).findViewById(R.id.list_custiomList);
			// The XListView wraps its adapter with the header and footer, so rows are read from
			// the wrapped adapter.
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			for (int j = 0; j < rows.getCount(); j++) {
				if (row.equals(((HotLineModel) rows.getItem(j)).colname)) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void eachColumnsNewsPageByPageBehindTheLogInGate() {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
		BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) city.findViewById(R.id.scrolladdbar);
		// The bar has six column buttons once it has loaded; index 5 is the last.
		StandIn.idleUntil(() -> bar.getChildCount() == 6);
		bar.getChildAt(5).performClick(); // 旅行社, open to visitors
		TravelHotLine screen = Robolectric.buildActivity(TravelHotLine.class, shadowOf(city).getNextStartedActivity()).setup().get();
		ViewGroup pager = (ViewGroup) screen.findViewById(R.id.newsviewpager);
		StandIn.idleUntil(() -> page(pager, "江城国际旅行社春季线路推介") != null);
		// Position 0 is the list's pull-down header.
		page(pager, "江城国际旅行社春季线路推介").performItemClick(null, 1, 1);
		Intent news = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailsContentView.class.getName(), news.getComponent().getClassName());
		assertEquals("701", news.getStringExtra("newsId"));

		// A column for members: the visitor is asked to log in.
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.scrolladdbar);
		tabs.getChildAt(2).performClick(); // 周边游
		// For a visitor on a members' column, ispass shows with a dialog whose sure_exit starts
		// LoginActivity for a result.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ispass).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_exit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Its page: ten lines, then "more" brings the eleventh.
		StandIn.idleUntil(() -> page(pager, "木兰天池一日游") != null);
		XListView nearby = page(pager, "木兰天池一日游");
		assertEquals(12, nearby.getCount()); // with the header and the footer
		// Position 11 is the footer: the header is 0 and the ten rows are 1 to 10. Clicking the
		// footer's content asks for the next page.
		nearby.getAdapter().getView(11, null, nearby).findViewById(R.id.xlistview_footer_content).performClick();
		// Advances the main looper by a second so anything the footer posts with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StandIn.idleUntil(() -> nearby.getCount() == 13);
		// Position 11 is now the eleventh line, and the footer has moved to 12.
		nearby.performItemClick(null, 11, 11);
		assertEquals("311", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

		// A menu with child columns shows them; a child opens its news list.
		tabs.getChildAt(0).performClick(); // 国内游
		StandIn.idleUntil(() -> page(pager, "云南线") != null);
		XListView domestic = page(pager, "云南线");
		// The click expands the row's child grid. The row's view is built after the click so it
		// shows the expanded state.
		domestic.performItemClick(null, 2, 2);
		View yunnan = domestic.getAdapter().getView(2, null, domestic);
		ViewGroup children = (ViewGroup) yunnan.findViewById(R.id.hotline_item_gridview);
		assertEquals(View.VISIBLE, children.getVisibility());
		((android.widget.GridView) children).getAdapter().getView(0, null, children).findViewById(R.id.hotline_child_item_text)
				.performClick();
		Intent child = shadowOf(screen).getNextStartedActivity();
		assertEquals(ThirdNewsListActivity.class.getName(), child.getComponent().getClassName());
		assertEquals("121", child.getStringExtra("subId"));
		// One with none opens its own.
		domestic.performItemClick(null, 3, 3);
		assertEquals("海南线", shadowOf(screen).getNextStartedActivity().getStringExtra("subTitle"));
	}
}
