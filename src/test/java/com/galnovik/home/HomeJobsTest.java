/*
 * Runs the home screen's main paths against StandIn. The splash hands over to HomeActivity, whose
 * column grid and ad dots come from the server; a column and the province picker start their own
 * screens, and the picked city returns through the activity result. The other tabs ask for a
 * log-in and the magazine tab refuses user type 1; the personal centre deletes the picture cache;
 * back warns first and then exits; and a logged-in start records the location. Every test starts
 * logged out, and logIn saves a real log-in answer with a chosen user type.
 */
package com.galnovik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.firstpagegriditem.GridItemActivity;
import com.galnovik.hotel.CityListActivity;
import com.galnovik.hotel.bean.CityBean;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.MainActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3 and 36: the start, the home tab, the tab bar's gates and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void server() {
		StandIn.start();
		// Logging out before each test as well keeps a log-in left by another class from opening
		// the gated tabs.
		AccountManager.getinstance().LogOut();
	}

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	/** Logs the stand-in's user in as LoginActivity does, with the given user type. */
	static LoginItem logIn(String usertype) {
		Answer a = new Answer();
		new DoLoginScenes().doScene(a, "lvxing", "123456");
		// await blocks for the log-in answer, which supplies the id, name and token; the saved
		// password is the one that was sent.
		LoginItem me = ((LoginItems) a.await().data).item;
		// The user type comes from the caller, not from the answer, so one account can act as each
		// kind of user.
		AccountManager.getinstance().SaveInfo(me.userid, me.username, "123456", usertype, me.tockus);
		return me;
	}

	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void theSplashOpensHomeWhoseColumnsAndAdsComeFromTheServer() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash starts home only after its asynchronous work. Peek keeps the intent queued
		// for the get below.
		StandIn.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		// At least six columns are needed because the cell at position 5 is read below.
		StandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 6);
		// The columns in the server's order, and a dot for each of its three ads.
		assertEquals("国内游", text(grid.getAdapter().getView(0, null, grid)));
		assertEquals("旅行社", text(grid.getAdapter().getView(5, null, grid)));
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.adrelative).getVisibility());
	}

	@Test
	public void aColumnOpensItsContentListAndThePickedProvinceComesBack() {
		HomeActivity home = home();
		GridView grid = home.findViewById(R.id.gridView);
		StandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 6);
		// The adapter makes the clicked view. Position and id 1 select the second column, which
		// must carry colid 2 and its title.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent column = shadowOf(home).getNextStartedActivity();
		assertEquals(GridItemActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("2", column.getStringExtra("colid"));
		assertEquals("出境游", column.getStringExtra("title"));

		home.findViewById(R.id.tv_select_province).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		ListView list = cities.findViewById(R.id.listView);
		StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int beijing = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object city = list.getAdapter().getItem(i);
			// The adapter can return null items, so those are skipped. If 北京 is absent, beijing
			// stays -1 and the click fails.
			if (city != null && "北京".equals(((CityBean) city).getName())) {
				beijing = i;
			}
		}
		list.performItemClick(null, beijing, beijing);
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The result is delivered to home by hand, pairing the request intent with the picker's
		// result code and intent.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("北京", ((TextView) home.findViewById(R.id.tv_select_province)).getText().toString());
		// The pick is shown on the button and also kept in AccountManager.
		assertEquals("北京", AccountManager.getinstance().getSelect_province());
	}

	@Test
	public void theOtherTabsAskForALogInAndMagazinesRefuseAVisitor() {
		HomeActivity home = home();
		// A logged-out tap on the order tab shows the log-in prompt, and its yes button opens
		// LoginActivity.
		home.findViewById(R.id.my_order_linear).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请先登录！", ((TextView) prompt.findViewById(R.id.textView1)).getText().toString());
		prompt.findViewById(R.id.yesOut).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// User type 1 is refused at the magazine tab. Dismissing the dialog leaves the home grid
		// showing.
		logIn("1");
		home.findViewById(R.id.magazine_linear).performClick();
		Dialog visitor = ShadowDialog.getLatestDialog();
		assertTrue(visitor.isShowing());
		visitor.findViewById(R.id.noOut).performClick();
		assertFalse(visitor.isShowing());
		assertTrue(home.findViewById(R.id.gridView).isShown());

		// Type 2 is let in, so the home grid hides and the magazine tab's bookshelf button shows.
		logIn("2");
		home.findViewById(R.id.magazine_linear).performClick();
		assertFalse(home.findViewById(R.id.gridView).isShown());
		assertTrue(home.findViewById(R.id.bookSelf).isShown());
	}

	@Test
	public void thePersonalCentreClearsTheImageCache() throws Exception {
		logIn("2");
		File cached = new File(Tool.getSdcardRootDir() + "Cache/picture");
		// A file is created where the picture cache lives, so that its deletion can be checked.
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		HomeActivity home = home();
		home.findViewById(R.id.login_register_linear).performClick();
		((ListView) home.findViewById(R.id.personal_center_list)).performItemClick(null, 6, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesOut).performClick();
		// The deletion finishes asynchronously, so the test waits for the success toast.
		StandIn.idleUntil(() -> "删除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void backPressedTwiceLeavesAndOnceOnlyWarns() {
		HomeActivity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
		// The first press only toasts and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		// After two seconds a press only warns again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Resetting the toasts means the next assertion can only pass on a new toast, not the
		// earlier one.
		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());

		// The third press comes within two seconds of the second and calls System.exit(0). A
		// manager that throws in checkExit stops the JVM from quitting and carries the status out,
		// and checkPermission is overridden so that nothing else is refused.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(java.security.Permission p) {
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException left) {
			assertEquals("exit 0", left.getMessage());
		} finally {
			// The previous manager is restored in every case, so later tests and the runner can
			// exit normally.
			System.setSecurityManager(before);
		}
		// Leaving also starts an intent in the HOME category.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void theLocationIsKeptAndSentAtStartWhenLoggedIn() throws Exception {
		LoginItem me = logIn("2");
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// A fresh fix at latitude 30.58, longitude 114.3 becomes the GPS last known location
		// before home is created, so its start can read it.
		here.setLatitude(30.58);
		here.setLongitude(114.3);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		home();
		// A fix of an earlier test's home screen may still arrive: wait for this one's.
		StandIn.idleUntil(() -> "114.3,30.58".equals(StandIn.area(me.userid)));
		// The server receives longitude first as "114.3,30.58", while AccountManager keeps each
		// coordinate as its own string.
		assertEquals("30.58", AccountManager.getinstance().getLatitude());
		assertEquals("114.3", AccountManager.getinstance().getLongitude());
	}

	static String text(View cell) {
		// Returns the first non-empty text found depth-first in a cell, or null when there is
		// none. A TextView cell returns its own text even when that text is empty.
		if (cell instanceof TextView) {
			return ((TextView) cell).getText().toString();
		}
		for (int i = 0; cell instanceof ViewGroup && i < ((ViewGroup) cell).getChildCount(); i++) {
			String t = text(((ViewGroup) cell).getChildAt(i));
			if (t != null && t.length() > 0) {
				return t;
			}
		}
		return null;
	}
}
