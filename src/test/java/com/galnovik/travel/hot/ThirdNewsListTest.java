/*
 * Drives the two sub-column news screens against the server. The first test opens
 * ThirdNewsListActivity for sub-column 121 as a trade user. It pages to the end, pulls to refresh,
 * reads a row and its supplier dialog, and follows a row and a banner ad to the screens they
 * start. The second test opens MyThirdNewsListActivity with the ad lists set in BtAPP. It checks
 * that a failed page is asked for again, that a refresh shows the page once, and that an empty
 * next page ends the list.
 */
package com.galnovik.travel.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.Gestures;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.DetailsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** A sub-column's news list (ThirdNewsListActivity) as a column's child "丽江" opens it, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdNewsListTest {

	@Test
	public void pagesOfTenUnderTheColumnsBannerWithTheSuppliersForATradeUser() {
		StandIn.start();
		// The fourth argument is the user type; 2 is the trade user for whom rows offer the
		// supplier button. An empty log-in is saved after the row checks.
		AccountManager.getinstance().SaveInfo("7", "jc", "", "2", "t");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdNewsListActivity.class)
				.putExtra("subId", "121").putExtra("subTitle", "丽江");
		ThirdNewsListActivity screen = Robolectric.buildActivity(ThirdNewsListActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		StandIn.idleUntil(() -> list.getCount() > 1);
		assertEquals("丽江", ((TextView) screen.findViewById(R.id.third_newslist_title)).getText().toString());
		assertEquals(11, list.getCount()); // ten rows and the "loading more" footer

		// The end of the list brings the last page (two rows), and no footer after it.
		list.setSelection(9);
		StandIn.idleUntil(() -> list.getFooterViewsCount() == 0);
		// Selecting row 9, the last of the first page, loads the last page. Ten rows plus two,
		// with the footer gone, give 12.
		assertEquals(12, list.getCount());
		// A pull from the top loads the first page again.
		list.setSelection(0);
		// The pending layout runs before the drag, so the list is at its top when the pull from y
		// 10 to y 400 starts.
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.drag(screen.findViewById(R.id.pull_down_up_list), 10, 400);
		// The refresh replaces the rows with the first page again: ten rows and the footer give
		// 11.
		StandIn.idleUntil(() -> list.getCount() == 11);

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("丽江古城、玉龙雪山双飞五日游", ((TextView) first.findViewById(R.id.hot_title)).getText().toString());
		assertEquals("￥ 2680", ((TextView) first.findViewById(R.id.hotline_item_price)).getText().toString());
		first.findViewById(R.id.provider).performClick();
		// The supplier click opens a dialog whose text lists the supplier's fields. The phone
		// numbers in that text become tel: spans, in the order they appear.
		TextView details = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		assertTrue(details.getText().toString().startsWith("供应商 :春城旅行社\n许可证编号 :L-YN-00456\n联系人 : 李强"));
		URLSpan[] calls = ((Spanned) details.getText()).getSpans(0, details.length(), URLSpan.class);
		assertEquals("tel:13700002222", calls[0].getURL());
		assertEquals("tel:0871-6330002", calls[1].getURL());
		// Saving an empty log-in keeps the code that follows, and any later test, from running as
		// this trade user.
		AccountManager.getinstance().SaveInfo("", "", "", "", "");

		// A row opens its news; the banner's second ad its hotel.
		list.performItemClick(first, 0, 0);
		// getNextStartedActivity returns the intent that the row click started; its extras carry
		// the news id and the row's title.
		Intent news = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailsContentView.class.getName(), news.getComponent().getClassName());
		assertEquals("101", news.getStringExtra("newsId"));
		assertEquals("丽江古城、玉龙雪山双飞五日游", news.getStringExtra("newsBarTitle"));
		// The banner's pages are found by their index, used as the tag. The ad at index 1 starts
		// BookHotelActivity with its hotel id.
		screen.findViewById(R.id.viewPager).findViewWithTag(1).performClick();
		Intent hotel = shadowOf(screen).getNextStartedActivity();
		assertEquals(BookHotelActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("301", hotel.getStringExtra("hotelId"));
	}

	/** MyThirdNewsListActivity, the same list on its own layout: the app's ads as its banner. */
	@Test
	public void theOtherListScreenAddsAPageUnderOneBannerAndARefreshGivesThePageOnce() {
		StandIn.start();
		BtAPP app = BtAPP.getInstance();
		// The screen builds its banner from info_type and the two ad lists in BtAPP. The URL list
		// and the id list pair by index.
		app.info_type = 1;
		app.third_adImageUrl = new ArrayList<String>(Arrays.asList("http://127.0.0.1:8780/img/a.png", "http://127.0.0.1:8780/img/b.png"));
		app.third_adImageid = new ArrayList<String>(Arrays.asList("101", "102"));
		Intent intent = new Intent(app, MyThirdNewsListActivity.class).putExtra("subId", "121").putExtra("subTitle", "丽江");
		ActivityController<MyThirdNewsListActivity> controller = Robolectric.buildActivity(MyThirdNewsListActivity.class, intent).setup();
		MyThirdNewsListActivity screen = controller.get();
		PullDownRefreshView refresh = (PullDownRefreshView) screen.findViewById(R.id.book_list_refreshview);
		// The list is the second child of the refresh view.
		ListView list = (ListView) refresh.getChildAt(1);
		StandIn.idleUntil(() -> list.getCount() > 1);
		// page is one page of rows plus the "loading more" footer.
		int page = list.getCount();

		// The next page fails once; the next load more asks for it again.
		StandIn.failNext("Data/GetNewsList");
		list.setSelection(page - 2);
		StandIn.idleUntil(() -> screen.findViewById(R.id.loading_empty_prompt_linear).isShown());
		// Going back to the top and then to the end again triggers a second load more, which asks
		// for the same page.
		list.setSelection(0);
		list.setSelection(page - 2);
		StandIn.idleUntil(() -> list.getFooterViewsCount() == 0);
		// The second page brought two rows and the footer went, so the count rises by one. The
		// banner still has a single child.
		assertEquals(page + 1, list.getCount());
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.viewPager)).getChildCount());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.drag(refresh, 10, 400);
		// A refresh shows the first page once and not on top of the rows already shown, so the
		// count falls back to page.
		StandIn.idleUntil(() -> list.getCount() == page);

		// A next page with no items ends the list under the rows shown.
		screen.pageIndex = 2; // as if the second page had come
		list.setSelection(page - 2);
		StandIn.idleUntil(() -> list.getFooterViewsCount() == 0);
		// The empty page adds no rows and removes the footer, leaving page - 1 rows. With rows on
		// screen, the empty prompt stays hidden.
		assertEquals(page - 1, list.getCount());
		assertFalse(screen.findViewById(R.id.loading_empty_prompt_linear).isShown());
		controller.destroy();
	}
}
