/*
 * Follows two issues from the magazine tab onto the bookshelf. The tab's bookshelf button opens
 * BookSelfActivity, whose grid holds both issues, narrows to one per type tab and opens the chosen
 * issue in TravelGencyActivity by its period id. Its own search covers only shelved issues. search
 * types a query, submits it and waits for results, while title and assertOpens read result rows
 * and opening intents.
 */
package com.galnovik.bookself;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.down.face.DownFaceView;
import com.galnovik.home.HomeActivity;
import com.galnovik.home.MagazineViewTest;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travelgencyline.TravelGencyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bookshelf: the issues taken from the magazine tab, by type, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class BookSelfActivityTest {

	/** Types a search into the screen, taps search and returns its results once they are in. */
	static ListView search(View screen, final String text) {
		((EditText) screen.findViewById(R.id.editSearch)).setText(text);
		screen.findViewById(R.id.searchbtn).performClick();
		final ListView results = (ListView) screen.findViewById(R.id.listViewsearch);
		// Waits until the first row matches the text or is the no-result placeholder, because rows
		// from an earlier search can still be showing when the click returns.
		idleUntil(() -> results.getCount() > 0
				&& (title(results, 0).contains(text) || title(results, 0).equals("没有搜到该期刊!")));
		return results;
	}

	static String title(ListView results, int position) {
		return ((BookCityModel) results.getItemAtPosition(position)).getTitle();
	}

	static void assertOpens(String issue, Intent intent) {
		assertEquals(TravelGencyActivity.class.getName(), intent.getComponent().getClassName());
		// The pearid extra carries the issue's period id.
		assertEquals(issue, intent.getStringExtra("pearid"));
	}

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	@Test
	public void takenIssuesAreShelvedByTypeFoundAndOpened() {
		HomeActivity home = MagazineViewTest.openTab();
		View tab = MagazineViewTest.tab();
		// Two issues taken from the magazine's search go on the shelf, the second one downloaded.
		tab.findViewById(R.id.isSearch).performClick();
		shadowOf(search(tab, "北京")).performItemClick(0);
		ListView results = search(tab, "第2期");
		// Drops the intents queued by the first pick, so the next get returns the download screen
		// that this tap opens.
		shadowOf(home).clearNextStartedActivities();
		shadowOf(results).performItemClick(0);
		final DownFaceView face = Robolectric.buildActivity(DownFaceView.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// DownFaceView finishes itself when its work is done; waiting for that keeps the shelf
		// from being read too early.
		idleUntil(() -> face.isFinishing());
		tab.findViewById(R.id.bookSelf).performClick();
		Intent toShelf = shadowOf(home).getNextStartedActivity();
		assertEquals(BookSelfActivity.class.getName(), toShelf.getComponent().getClassName());
		BookSelfActivity shelf = Robolectric.buildActivity(BookSelfActivity.class, toShelf).setup().get();
		GridView grid = (GridView) shelf.findViewById(R.id.magGridView);
		// Both issues are on the shelf before any type tab is chosen.
		assertEquals(2, grid.getCount());
		shelf.findViewById(R.id.radio1).performClick();
		assertEquals(1, grid.getCount());
		assertEquals("10611", ((BookCityModel) grid.getItemAtPosition(0)).getPeriodid());
		shelf.findViewById(R.id.radio2).performClick();
		assertEquals("20606", ((BookCityModel) grid.getItemAtPosition(0)).getPeriodid());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent read = shadowOf(shelf).getNextStartedActivity();
		assertOpens("20606", read);
		// getIntExtra falls back to 0 when the extra is missing, so the check fails unless
		// skipstate 1000 was actually sent.
		assertEquals(1000, read.getIntExtra("skipstate", 0));

		// A city with no shelved issue gives the placeholder row; 北京 then finds only the one
		// shelved issue.
		results = search(shelf.getWindow().getDecorView(), "上海");
		assertEquals("没有搜到该期刊!", title(results, 0));
		results = search(shelf.getWindow().getDecorView(), "北京");
		assertEquals(1, results.getCount());
		shadowOf(results).performItemClick(0);
		assertOpens("10611", shadowOf(shelf).getNextStartedActivity());
	}
}
