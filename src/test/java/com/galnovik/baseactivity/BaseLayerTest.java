/*
 * Checks the base layer that every screen inherits: the application singleton with its preferences
 * and image loader, the databases BaseActivity opens on a first create and then holds in static
 * fields, the register of live screens in BaseActivity.list, the exit dialog that finishes them
 * all and stops push, and CommonDialog's default layout. Those fields are static and outlive an
 * activity, so each test resets them first.
 */
package com.galnovik.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.MagazineInfoSQL;
import com.galnovik.tools.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

	/** A screen of the app: every screen extends BaseActivity. */
	public static class Screen extends BaseActivity {
	}

	@Before
	public void newProcess() {
		// Puts the flag and the screen list back the way a fresh process has them. The size check
		// of two below relies on the list starting empty.
		BaseActivity.isCreateSQL = true;
		BaseActivity.list.clear();
	}

	@Test
	public void bootstrapSetsUpTheAppAndTheFirstScreenOpensTheDatabasesOnce() {
		BtAPP app = (BtAPP) RuntimeEnvironment.getApplication();
		assertSame(app, BtAPP.getInstance());
		assertSame(app.getSharedPreferences("TravelWorld", Context.MODE_PRIVATE), app.sp);
		assertTrue(ImageLoader.getInstance().isInited());
		// Calling into both helpers shows the application opened them, because a null helper would
		// throw here.
		app.newsListDBsqlite.deleteBar();
		app.msgcenterSql.getcursor().close();

		Robolectric.buildActivity(Screen.class).create().get();
		MagazineInfoSQL first = BaseActivity.magazineInfoSQL;
		assertNotNull(BaseActivity.gridAdSQL);
		assertNotNull(BaseActivity.regionMenuInfoSQL);
		Screen second = Robolectric.buildActivity(Screen.class).create().get();
		// The second create must reuse the first screen's helper: the databases are opened once
		// per process, not once per screen.
		assertSame(first, BaseActivity.magazineInfoSQL);
		assertNotNull(second.commonDialog);
		assertEquals(2, BaseActivity.list.size());
	}

	@Test
	public void exitAsksAndOnYesFinishesEveryScreen() {
		Screen first = Robolectric.buildActivity(Screen.class).create().get();
		Screen top = Robolectric.buildActivity(Screen.class).create().get();
		// One bar entry is added so the exit path has something to clear, which the last assertion
		// checks.
		BtAPP.getInstance().barTitleData.add(new com.galnovik.bookcitypage.BookBarModel());

		top.exit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancelling must only hide the dialog and leave every screen alive.
		dialog.findViewById(R.id.cancellogin).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(first.isFinishing());

		top.exitDialog();
		dialog = ShadowDialog.getLatestDialog();
		// The confirm button of the dialog raised by exitDialog finishes both registered screens,
		// stops push and empties barTitleData.
		dialog.findViewById(R.id.sure_exit).performClick();
		assertTrue(first.isFinishing());
		assertTrue(top.isFinishing());
		assertTrue(JPushInterface.isPushStopped(top));
		assertTrue(BtAPP.getInstance().barTitleData.isEmpty());
	}

	@Test
	public void aCommonDialogGivenOnlyItsContextShowsTheCommonLayout() {
		CommonDialog dialog = new CommonDialog(Robolectric.buildActivity(Screen.class).setup().get());
		dialog.setTitle("提示");
		dialog.show();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.common_dialog_title)).getText().toString());
		dialog.findViewById(R.id.common_dialog_ok).performClick();
		assertFalse(dialog.isShowing());
	}
}
