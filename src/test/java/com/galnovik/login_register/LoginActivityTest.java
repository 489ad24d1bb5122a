/*
 * Drives the log-in screen the way a user reaches it from the home screen's gate, checking the
 * empty-name and wrong-password toasts before a successful, remembered log-in. It then reopens the
 * screen to use the remembered name and logs out from the personal centre, both on the home screen
 * and on the centre's own screen. Every test starts from a fresh AccountManager singleton and ends
 * logged out with nothing remembered, so no state carries over between tests.
 */
package com.galnovik.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnovik.home.HomeActivity;
import com.galnovik.personal.center.PersonalCenterActivity;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** The session kept in this test's application, which the log-in screen reads the remembered name from. */
	@Before
	public void freshSession() throws Exception {
		// Setting the static "accountManager" field to null through reflection drops whatever
		// instance an earlier test left behind.
		Field single = AccountManager.class.getDeclaredField("accountManager");
		single.setAccessible(true);
		single.set(null, null);
	}

	@After
	public void forget() {
		// Both calls are needed: logging out alone would leave the remembered name and password
		// for the next test's log-in screen to prefill.
		AccountManager.getinstance().LogOut();
		AccountManager.getinstance().CancelRemeberNameAndPassword();
	}

	/**
	 * Clicks the gate view, confirms the dialog it raises, then builds the LoginActivity from the
	 * intent the home screen started. The dialog must be confirmed before that intent can be read.
	 */
	static LoginActivity loginFromTheGate(HomeActivity home) {
		home.findViewById(R.id.login_register_linear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesOut).performClick();
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aUserLogsInFromTheGateIsRememberedAndLogsOutFromThePersonalCentre() throws Exception {
		StandIn.start();
		// Logging out first makes the gate click go through the dialog to the log-in screen, which
		// loginFromTheGate relies on.
		AccountManager.getinstance().LogOut();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final LoginActivity login = loginFromTheGate(home);
		EditText name = (EditText) login.findViewById(R.id.username);
		EditText pwd = (EditText) login.findViewById(R.id.password);
		// With both fields empty the toast appears at once, so no waiting is needed before the
		// assert.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		name.setText("lvxing");
		pwd.setText("654321");
		login.findViewById(R.id.login).performClick();
		// "654321" is a wrong password for "lvxing", so the test waits for the error toast and the
		// account stays logged out.
		StandIn.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getinstance().isLogin());

		// "123456" is the right password, and ticking the remember box is what makes the next
		// log-in screen prefill the name and offer it in the drop-down.
		pwd.setText("123456");
		((CheckBox) login.findViewById(R.id.remmberpassword)).setChecked(true);
		login.findViewById(R.id.login).performClick();
		StandIn.idleUntil(() -> login.isFinishing());
		// The finished screen hands back result code 80 to whoever opened it.
		assertEquals(80, shadowOf(login).getResultCode());
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(AccountManager.getinstance().isLogin());
		assertEquals("2", AccountManager.getinstance().getUsertype());
		List<Intent> sent = shadowOf(login.getApplication()).getBroadcastIntents();
		// The last broadcast sent after logging in carries the action "com.ticket.update".
		assertEquals("com.ticket.update", sent.get(sent.size() - 1).getAction());

		// The next log-in offers the remembered name in its drop-down.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		name = (EditText) again.findViewById(R.id.username);
		pwd = (EditText) again.findViewById(R.id.password);
		assertEquals("lvxing", name.getText().toString());
		// Overwriting the prefilled name means the later assert only passes if picking the
		// drop-down row writes the name back.
		name.setText("someone");
		again.findViewById(R.id.dropcontent).performClick();
		PopupWindow names = shadowOf(again.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) names.getContentView();
		assertEquals(1, list.getAdapter().getCount());
		// Picking row 0 fills both the name and the password fields and dismisses the popup.
		list.performItemClick(null, 0, 0);
		assertEquals("lvxing", name.getText().toString());
		assertEquals("123456", pwd.getText().toString());
		assertFalse(names.isShowing());

		// Log out: the last row of the personal centre; push stops with the account.
		Field stopped = JPushInterface.class.getDeclaredField("stopped");
		// The stopped flag is forced to false by reflection so the later isPushStopped check only
		// passes if logging out stops push.
		stopped.setAccessible(true);
		stopped.set(null, false);
		// Now that the user is logged in, the same gate click shows the personal centre list
		// inside the home screen instead of a dialog.
		home.findViewById(R.id.login_register_linear).performClick();
		ListView rows = (ListView) home.findViewById(R.id.personal_center_list);
		// The row at position 7 is built through the adapter, and its button1 is clicked to start
		// logging out.
		rows.getAdapter().getView(7, null, rows).findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesOut).performClick();
		assertFalse(AccountManager.getinstance().isLogin());
		assertTrue(JPushInterface.isPushStopped(home));
		// On the home screen, logging out keeps the screen open and starts LoginActivity instead.
		assertFalse(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The same row on the personal centre's own screen closes that screen.
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		rows = (ListView) centre.findViewById(R.id.personal_center_list);
		rows.getAdapter().getView(7, null, rows).findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesOut).performClick();
		assertTrue(centre.isFinishing());
	}
}
