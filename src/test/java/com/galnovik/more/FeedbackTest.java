/*
 * Drives the Feedback page as a logged-in user. Submitting with no message toasts a prompt.
 * Submitting a filled message and phone sends them, finishes the page, starts HomeActivity and
 * sets the static HomeActivity.ispersonback. The @After step logs out and clears that flag so the
 * next test starts logged out with the flag false.
 */
package com.galnovik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.personal.center.Session;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
		HomeActivity.ispersonback = false;
	}

	@Test
	public void feedbackNeedsAMessageAndGoesBackToThePersonalCentre() {
		Session.logIn();
		final Feedback page = Robolectric.buildActivity(Feedback.class, Session.tap(R.id.login_register_linear, 4)).setup().get();
		page.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈意见！", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.feedback_edit_message)).setText("希望增加更多西藏线路");
		((EditText) page.findViewById(R.id.feedback_edit_phonenumber)).setText("13800000001");
		// The submit completes asynchronously, so the test waits until the page is finishing
		// before it checks the success toast and the home intent.
		page.findViewById(R.id.submit).performClick();
		StandIn.idleUntil(() -> page.isFinishing());
		assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(HomeActivity.ispersonback);

		// The phone link starts an intent whose data is a tel: URI.
		page.findViewById(R.id.cellphonefeedback).performClick();
		assertEquals("tel:1008611", shadowOf(page).getNextStartedActivity().getDataString());
	}
}
