/*
 * Registers a new user, logs in, and follows the profile page into ChangePassword. The profile
 * fills its fields after a request, so the test waits for the username before it checks that field
 * and the registration date. ChangePassword is then submitted three times: mismatched new
 * passwords are refused before any request, a wrong old password brings the failure toast, and the
 * right one succeeds and starts HomeActivity. A fresh login with the new password shows the change
 * took effect.
 */
package com.galnovik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginItem;
import com.galnovik.personal.center.Session;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	@Test
	public void theProfileShowsTheUserWhoseOldPasswordMustBeRightToChangeIt() {
		// Adding nanoTime gives each run its own account name.
		String name = "profile" + System.nanoTime();
		StandIn.start();
		StandIn.register(name);
		LoginItem me = Session.logIn(name);
		PersonInfo info = Robolectric.buildActivity(PersonInfo.class, Session.tap(R.id.login_register_linear, 0)).setup().get();
		final TextView user = (TextView) info.findViewById(R.id.personinfo_username);
		StandIn.idleUntil(() -> user.getText().length() > 0);
		assertEquals("用  户  名: " + name, user.getText().toString());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// startsWith lets any text follow the date, so only the day is compared.
		assertTrue(((TextView) info.findViewById(R.id.personinfo_register_time)).getText().toString().startsWith("注册时间: " + today));

		info.findViewById(R.id.changepassword).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(me.userid, intent.getStringExtra("userid"));
		// The intent started by the profile is reused, so ChangePassword gets the same userid
		// extra.
		final ChangePassword change = Robolectric.buildActivity(ChangePassword.class, intent).setup().get();
		((EditText) change.findViewById(R.id.oldpassword)).setText("654321");
		((EditText) change.findViewById(R.id.newpassword)).setText("abcdef");
		((EditText) change.findViewById(R.id.againPassword)).setText("abcdeg");
		change.findViewById(R.id.surechange).performClick();
		assertEquals("两次输入密码不匹配!", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.againPassword)).setText("abcdef");
		change.findViewById(R.id.surechange).performClick();
		// 654321 is not this account's password, so the wait ends on the old-password failure
		// toast.
		StandIn.idleUntil(() -> "修改密码失败！原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) change.findViewById(R.id.oldpassword)).setText("123456");
		change.findViewById(R.id.surechange).performClick();
		// With 123456 as the old password, the change is expected to succeed.
		StandIn.idleUntil(() -> "修改密码成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(HomeActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		StandIn.Answer login = new StandIn.Answer();
		new com.galnovik.login_register.DoLoginScenes().doScene(login, name, "abcdef");
		// The test requires status 1 from a login with the new password, which shows the password
		// was changed.
		assertEquals(1, login.await().status);
	}
}
