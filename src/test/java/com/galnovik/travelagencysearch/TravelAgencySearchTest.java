/*
 * Opens the agency search as the book list's search button would, with border "1" and news_id
 * "201". It checks that an empty query is refused and leaves the empty prompt. It then checks that
 * "国际" lists two agencies and that tapping a row hands that agency's id to BookDetailsActivity,
 * together with the news_id and border the search was opened with.
 */
package com.galnovik.travelagencysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching the travel agencies by name, from the agency list of a tour abroad (border 1). */
@RunWith(RobolectricTestRunner.class)
public class TravelAgencySearchTest {

	@Test
	public void aNameFindsTheAgenciesThatHoldItAndARowOpensItsForm() {
		StandIn.start();
		AccountManager.getinstance().SaveInfo("1", "lvxing", "123456", "1", "");
		// BookListActivity's search button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAgencySearchActivity.class)
				.putExtra("border", "1").putExtra("news_id", "201");
		TravelAgencySearchActivity search = Robolectric.buildActivity(TravelAgencySearchActivity.class, intent).setup().get();
		ListView rows = (ListView) search.findViewById(R.id.booklist_listView);
		search.findViewById(R.id.booklist_searchbtn).performClick();
		assertEquals("请输入搜索信息！", ShadowToast.getTextOfLatestToast());
		// Nothing has been loaded, so the empty prompt stays.
		assertTrue(search.findViewById(R.id.loading_empty_prompt_linear).isShown());

		// The footer asks for a second page, which is empty.
		((EditText) search.findViewById(R.id.booklist_editSearch)).setText("国际");
		search.findViewById(R.id.booklist_searchbtn).performClick();
		// This toast comes from the empty second page, so once it shows, both pages have been
		// handled and the list holds page one's two rows.
		StandIn.idleUntil(() -> "没有更多相关信息！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("黄鹤国际旅行社", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.book_list_item_title)).getText().toString());

		// Position 1 is the second agency, whose id is "5".
		rows.performItemClick(null, 1, 1);
		Intent form = shadowOf(search).getNextStartedActivity();
		assertEquals(BookDetailsActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("5", form.getStringExtra("agency_id"));
		// news_id and border are passed on unchanged from the intent that opened the search.
		assertEquals("201", form.getStringExtra("news_id"));
		assertEquals("1", form.getStringExtra("border"));
	}
}
