/*
 * Drives the home screen's magazine tab under Robolectric. openTab starts the StandIn server, runs
 * MainActivity until it starts HomeActivity, logs a session in, taps the magazine tab and waits
 * until the grid holds issues. Each test calls open first, which stores the activity, the tab view
 * and its grid in fields that every helper then reads. The tests page and refresh the grid with
 * drag gestures, search for an issue and follow the screens its tap starts, and take one issue's
 * DownLoadService through pause, resume, completion and removal. They check the state string kept
 * in the TravelWorld shared preferences and the magazineInfoSQL and regionMenuInfoSQL stores.
 */
package com.galnovik.home;

import static com.galnovik.Gestures.drag;
import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.BookCityModel;
import com.galnovik.down.face.DownFaceView;
import com.galnovik.down.face.MD5Security;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.login_register.AccountManager;
import com.galnovik.personal.center.Session;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.MainActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.travelgencyline.TravelGencyActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The magazine tab: the issues page by page, the issue search, and an issue's download. */
@RunWith(RobolectricTestRunner.class)
public class MagazineViewTest {

	/**
	 * Set only by open(); they stay null until then, so a test must call open before title, pull,
	 * cell, state or openFound.
	 */
	HomeActivity home;
	View tab;
	GridView grid;

	/** Starts the program, logs in and opens the magazine tab of the home screen (tab()). */
	public static HomeActivity openTab() {
		BaseActivity.isCreateSQL = true; // a new process: the screens open the stores afresh
		StandIn.start();
		final MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity starts HomeActivity asynchronously, so the loopers run until a start is
		// queued; peek leaves the intent in the queue for the getNextStartedActivity call on the
		// next line.
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// HomeActivity is built from the splash's own intent, so it receives whatever extras the
		// splash put on it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		Session.logIn(); // a non-visitor
		home.findViewById(R.id.magazine_linear).performClick();
		// The tab loads its issues from the server, so the grid starts empty; returning only once
		// the count is above zero lets callers read items at once.
		idleUntil(() -> ((GridView) tab().findViewById(R.id.gridView)).getCount() > 0);
		return home;
	}

	/**
	 * Reads the static HomeActivity.tabbar, so no activity instance is needed; after the magazine
	 * tab has been clicked it gives that tab's view.
	 */
	public static View tab() {
		return HomeActivity.tabbar.newView.getView();
	}

	@After
	public void logOut() {
		// AccountManager is a singleton, so logging out after each test keeps one test's login
		// from reaching the next.
		AccountManager.getinstance().LogOut();
	}

	void open() {
		home = openTab();
		tab = tab();
		grid = (GridView) tab.findViewById(R.id.gridView);
	}

	/**
	 * Position must lie between 0 and getCount() - 1, and the item is cast to BookCityModel.
	 */
	String title(int position) {
		return ((BookCityModel) grid.getItemAtPosition(position)).getTitle();
	}

	/**
	 * Drags the pull-refresh view between two y positions: 400 to 100 at the end of the grid loads
	 * the next page, and 10 to 300 at the top refreshes. It then idles the main looper for 3
	 * seconds so the callbacks the gesture posts run before the caller waits on the grid.
	 */
	void pull(float from, float to) {
		drag(tab.findViewById(R.id.main_pull_refresh_view), from, to);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	@Test
	public void issuesComeNewestFirstPageByPageAndRefresh() {
		open();
		// The first page holds 6 issues.
		assertEquals(6, grid.getCount());
		assertEquals("享旅游·出境 2015年第3期", title(0));
		// Selecting the last position and idling lays the grid out at its end; only there does the
		// upward pull load more.
		grid.setSelection(5); // scrolled to the end
		shadowOf(Looper.getMainLooper()).idle();
		pull(400, 100);
		// The second page adds one issue: 6 + 1 = 7, with the new issue at position 6.
		idleUntil(() -> grid.getCount() == 7);
		assertEquals("享旅游·北京 2015年第3期", title(6));

		grid.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging down from the top reloads the first page alone, so the count drops back to 6.
		pull(10, 300);
		idleUntil(() -> grid.getCount() == 6);
		assertEquals("享旅游·出境 2015年第3期", title(0));
	}

	/** Searches the tab for a text that one issue holds and taps it; returns what that opens. */
	Intent openFound(String text) {
		// Clearing first lets a second call start from an empty field.
		tab.findViewById(R.id.clearcontent).performClick();
		((EditText) tab.findViewById(R.id.editSearch)).setText(text);
		tab.findViewById(R.id.searchbtn).performClick();
		final ListView results = (ListView) tab.findViewById(R.id.listViewsearch);
		// The server answers the search; the wait is for exactly one row, so text must match a
		// single issue.
		idleUntil(() -> results.getCount() == 1);
		shadowOf(results).performItemClick(0);
		// The started intent is taken off the queue, so a later call sees only the intent its own
		// tap started.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void aFoundIssueOpensItsDownloadThenFromTheShelfItsContents() {
		open();
		tab.findViewById(R.id.isSearch).performClick();
		tab.findViewById(R.id.searchbtn).performClick();
		// An empty search field only raises a toast, and it does so synchronously.
		assertEquals("请输入搜索期数！", ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.editSearch)).setText("上海");
		tab.findViewById(R.id.searchbtn).performClick();
		// A text that no issue holds raises a failure toast and leaves the result list empty.
		idleUntil(() -> "没有搜到该期刊搜索失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) tab.findViewById(R.id.listViewsearch)).getCount());

		// The first tap on an issue that is not yet on the shelf opens DownFaceView with the
		// issue's pearid and earid extras.
		Intent down = openFound("北京");
		assertEquals(DownFaceView.class.getName(), down.getComponent().getClassName());
		assertEquals("10611", down.getStringExtra("pearid"));
		assertEquals("2", down.getStringExtra("earid"));
		assertEquals(7, grid.getCount()); // the issue joins the grid
		assertTrue(BaseActivity.magazineInfoSQL.queryInfo("10611")); // and the shelf

		// The same search now opens TravelGencyActivity, because the issue has been on the shelf
		// since the first tap.
		Intent read = openFound("北京");
		assertEquals(TravelGencyActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("10611", read.getStringExtra("pearid"));
	}

	/**
	 * Idling first lets the grid lay out. Children are indexed from the first visible cell, so
	 * position minus getFirstVisiblePosition gives the child: with 0 visible first, position 1 is
	 * child 1. The result is null if the cell is off screen.
	 */
	View cell(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/**
	 * An issue's download state is kept under its periodid in the TravelWorld preferences; null
	 * means no state.
	 */
	String state(String issue) {
		return home.getSharedPreferences("TravelWorld", Context.MODE_PRIVATE).getString(issue, null);
	}

	/** Runs a service that the screen started, as the phone would. */
	static ServiceController<DownLoadService> run(Intent started) {
		assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
		// Creates the service and calls startCommand with flags 0 and start id 1, so
		// onStartCommand receives the screen's intent. The controller is returned so the caller
		// can destroy the service.
		return Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
	}

	static void network(boolean on) {
		// Replaces the active NetworkInfo on the shadow ConnectivityManager with a wifi network
		// that is connected or disconnected; code that checks the active network then sees that
		// state.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	@Test
	public void anIssueDownloadsPausesResumesAndIsRemoved() throws Exception {
		open();
		assertEquals("10614", ((BookCityModel) grid.getItemAtPosition(1)).getPeriodid());
		// The real cell view is passed so the item listener gets the view it would get on the
		// phone.
		grid.performItemClick(cell(1), 1, 1);

		// The download screen reads the issue's lines and pages, hands the pages to the service
		// and opens the issue.
		Intent started = shadowOf(home).getNextStartedActivity();
		final DownFaceView face = Robolectric.buildActivity(DownFaceView.class, started).setup().get();
		idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null);
		assertEquals(TravelGencyActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
		assertTrue(face.isFinishing());
		// The service start is only recorded on the application's shadow; run() below is what
		// executes it.
		Intent pages = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(5, pages.getStringArrayListExtra("downlist").size());
		assertTrue(BaseActivity.magazineInfoSQL.queryInfo("10614")); // on the shelf
		// Looked up once, so the three clicks below all go to the same button.
		View play = cell(1).findViewById(R.id.playstart);
		ServiceController<DownLoadService> service = run(pages);
		assertEquals("下载中", state("10614"));

		// Pause (no page is in before the looper runs): the screen stops the service (destroyed as
		// on the phone), resume starts it again; neither without a network.
		network(false);
		// With no network the click only raises a toast, so no service is stopped here.
		play.performClick();
		assertEquals("哎呀，没有网络，请设置网络，建议使用wifi！", ShadowToast.getTextOfLatestToast());
		network(true);
		play.performClick();
		// With the network back, the click pauses the download and records a stop of
		// DownLoadService.
		assertEquals(DownLoadService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals("暂停中", state("10614"));
		play.performClick();
		assertEquals("下载中", state("10614"));
		// The resume click queues a new start, and running it lets the pages download.
		run(shadowOf(home.getApplication()).getNextStartedService());
		idleUntil(() -> "下载完成!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("完成", state("10614"));
		// Each page is saved as images/ under the sdcard root, named by the MD5 of its URL plus
		// .jpg, and must not be empty.
		for (String url : pages.getStringArrayListExtra("downlist")) {
			assertTrue(new File(Tool.getSdcardRootDir() + "images/" + MD5Security.md5(url) + ".jpg").length() > 0);
		}

		// A long press shows the cell's remove button.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(1), 1, 1);
		// Fetched again through cell, which idles first, so it reflects the view after the long
		// press was handled.
		View remove = cell(1).findViewById(R.id.deletebook);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
		// Removal clears the preference entry, the shelf record and the issue's rows in
		// regionMenuInfoSQL.
		assertEquals(null, state("10614"));
		assertFalse(BaseActivity.magazineInfoSQL.queryInfo("10614"));
		assertEquals(0, BaseActivity.regionMenuInfoSQL.queryDataOneList("10614").size());
	}
}
