package com.galnovik.firstpagegriditem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.hot.ThirdNewsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A home column's content list (GridItemActivity), opened from the home tab's column grid. */
@RunWith(RobolectricTestRunner.class)
public class GridItemActivityTest {

	/** The column's screen as the home grid's cell at position opens it for a user of the type, with its first page shown. */
	static GridItemActivity open(int position, String usertype) {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		StandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GridItemActivity.class.getName(), intent.getComponent().getClassName());
		// Logged in after the home tab has started, whose start would send the user's location.
		if (!usertype.isEmpty()) {
			AccountManager.getinstance().SaveInfo("7", "jc", "", usertype, "t");
		}
		GridItemActivity screen = Robolectric.buildActivity(GridItemActivity.class, intent).setup().get();
		StandIn.idleUntil(() -> rows(screen).getAdapter().getCount() > 0);
		return screen;
	}

	static ListView rows(GridItemActivity screen) {
		return (ListView) ((ViewGroup) screen.findViewById(R.id.book_list_refreshview)).getChildAt(1);
	}

	/** A view of the row at position, as the list's adapter makes it. */
	static View row(GridItemActivity screen, int position) {
		ListView list = rows(screen);
		return list.getAdapter().getView(position, null, list);
	}

	static Intent started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void menusOpenTheirChildColumnsAndTheBannerItsNews() {
		GridItemActivity screen = open(0, "");
		assertEquals("国内游", ((TextView) screen.findViewById(R.id.griditem_title)).getText().toString());
		assertEquals(3, rows(screen).getAdapter().getCount());
		assertEquals("云南线", ((TextView) row(screen, 1).findViewById(R.id.textView1)).getText().toString());

		// A menu with child columns opens its grid; a child opens its news list.
		View yunnan = row(screen, 1);
		yunnan.findViewById(R.id.linearLayout).performClick();
		GridView children = (GridView) yunnan.findViewById(R.id.mygridview);
		assertEquals(View.VISIBLE, children.getVisibility());
		View lijiang = children.getAdapter().getView(0, null, children);
		assertEquals("丽江", ((TextView) lijiang.findViewById(R.id.button1)).getText().toString());
		lijiang.findViewById(R.id.button1).performClick();
		Intent list = started(screen);
		assertEquals(ThirdNewsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("121", list.getStringExtra("subId"));
		// A menu with none opens its own news list.
		row(screen, 2).findViewById(R.id.linearLayout).performClick();
		assertEquals("13", started(screen).getStringExtra("subId"));

		// The banner: an ad opens its news; an ad with id "0" leads nowhere.
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.viewGroup)).getChildCount());
		adView(screen, 0).performClick();
		Intent news = started(screen);
		assertEquals(DetailsContentView.class.getName(), news.getComponent().getClassName());
		assertEquals("101", news.getStringExtra("newsId"));
		adView(screen, 1).performClick();
		assertNull(started(screen));
	}

	@Test
	public void aTradeUserSeesTheSupplierAndTradePriceOfEachLine() {
		GridItemActivity screen = open(2, "2");
		ListView list = rows(screen);
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		View first = row(screen, 0);
		assertEquals("￥168", ((TextView) first.findViewById(R.id.textView2)).getText().toString());

		first.findViewById(R.id.provider).performClick();
		TextView supplier = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		assertTrue(supplier.getText().toString().startsWith("供应商 :江城国际旅行社\n许可证编号 :L-HB-CJ00123"));
		first.findViewById(R.id.provider_thprice).performClick();
		WebView price = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
		assertEquals("http://127.0.0.1:8780/img/thprice_301.png", shadowOf(price).getLastLoadedUrl());

		// A line opens its page; the end of the list brings the next page.
		first.findViewById(R.id.linearLayout).performClick();
		assertEquals("301", started(screen).getStringExtra("newsId"));
		list.setSelection(9);
		StandIn.idleUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(11, list.getAdapter().getCount());
		row(screen, 10).findViewById(R.id.linearLayout).performClick();
		assertEquals("311", started(screen).getStringExtra("newsId"));
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
	}

	@Test
	public void aNextPageThatFailedComesWithTheNextLoadMore() {
		GridItemActivity screen = open(2, "");
		ListView list = rows(screen);
		StandIn.failNext("Data/GetMenu");
		list.setSelection(9);
		StandIn.idleUntil(() -> screen.findViewById(R.id.loading_empty_prompt_linear).isShown());
		list.setSelection(0);
		list.setSelection(9);
		StandIn.idleUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(11, list.getAdapter().getCount());
	}

	/** The banner's picture of the ad at position. */
	static View adView(Activity screen, int position) {
		return screen.findViewById(R.id.viewPager).findViewWithTag(position);
	}
}
