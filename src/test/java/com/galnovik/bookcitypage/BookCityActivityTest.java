/*
 * Drives BookCityActivity against StandIn, first logged out and then logged in. The grid loads six
 * issues and a visitor's tap goes to LoginActivity; each of the two type tabs narrows the grid to
 * three issues of one type; a search with no match yields one placeholder row whose tap only
 * toasts. assertAllOfType passes on an empty grid, so each count is asserted before it is called.
 */
package com.galnovik.bookcitypage;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.personal.center.Session;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The issue store: issues by type, the search that finds none, and the log-in an issue asks for. */
@RunWith(RobolectricTestRunner.class)
public class BookCityActivityTest {

	static void assertAllOfType(String type, GridView grid) {
		for (int i = 0; i < grid.getCount(); i++) {
			assertEquals(type, ((BookCityModel) grid.getItemAtPosition(i)).getType());
		}
	}

	@After
	public void logOut() {
		// Logs out after the test so the Session.logIn below does not carry over into other test
		// classes.
		AccountManager.getinstance().LogOut();
	}

	@Test
	public void issuesByTypeButOpenOnlyLoggedInAndASearchThatFindsNone() {
		StandIn.start();
		BaseActivity.isCreateSQL = true; // a new process: the screens open the stores afresh
		AccountManager.getinstance().LogOut();
		BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
		final GridView grid = (GridView) city.findViewById(R.id.gridView);
		// Waits for the asynchronous load of six issues so the click below hits a loaded cell.
		idleUntil(() -> grid.getCount() == 6);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(city).getNextStartedActivity().getComponent().getClassName());

		Session.logIn();
		city.findViewById(R.id.radio1).performClick();
		// The count is read straight after the tab click, so the filtering must happen
		// synchronously on the issues already loaded.
		assertEquals(3, grid.getCount());
		assertAllOfType("2", grid);
		city.findViewById(R.id.radio2).performClick();
		assertEquals(3, grid.getCount());
		assertAllOfType("3", grid);

		city.findViewById(R.id.isSearch).performClick();
		((EditText) city.findViewById(R.id.editSearch)).setText("上海");
		city.findViewById(R.id.searchbtn).performClick();
		final ListView results = (ListView) city.findViewById(R.id.listViewsearch);
		idleUntil(() -> results.getCount() == 1);
		// A search with no match still gives one row, a placeholder model whose title is the
		// no-result message.
		assertEquals("没有搜到该期刊!", ((BookCityModel) results.getItemAtPosition(0)).getTitle());
		shadowOf(results).performItemClick(0);
		// Tapping the placeholder only toasts and opens no issue.
		assertEquals("重新输入搜索信息！", ShadowToast.getTextOfLatestToast());
	}
}
