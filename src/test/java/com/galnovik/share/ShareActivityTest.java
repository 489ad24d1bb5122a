/*
 * Drives the two sharing paths. One recommends the app from the personal centre's row 5, both to
 * Sina Weibo and by mail. The other shares a placed order from the order list through
 * ShareActivity. Both tests reach their pages by tapping home rows with Session.tap, follow the
 * activity each step starts, and wait on toasts or on finishing with StandIn.idleUntil. signOut
 * runs after each test and clears the AccountManager login and UMSocialService.authenticated,
 * which are held statically and would otherwise carry into the next test.
 */
package com.galnovik.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.more.Recommend_tofrends;
import com.galnovik.personal.center.MyOrderActivity;
import com.galnovik.personal.center.MyOrderDetailActivityTest;
import com.galnovik.personal.center.Session;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@After
	public void signOut() {
		AccountManager.getinstance().LogOut();
		UMSocialService.authenticated.clear();
	}

	@Test
	public void theAppIsRecommendedToWeiboAfterSigningInAndByMail() {
		Session.logIn();
		new File(Tool.getSdcardRootDir()).mkdirs(); // as the splash leaves it
		Recommend_tofrends page = Robolectric.buildActivity(Recommend_tofrends.class, Session.tap(R.id.login_register_linear, 5))
				.setup().get();
		page.findViewById(R.id.recommend_sina).performClick();
		// The Sina share reports only through its toast, so the test waits on the toast text.
		StandIn.idleUntil(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
		page.findViewById(R.id.button_share_toEmail).performClick();
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("享旅游", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The attachment is checked through its file, whose length must be above zero.
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void anOrderIsSharedToWeiboWithinTheLengthLimit() {
		MyOrderDetailActivityTest.placeTourOrder(Session.logIn(), "907");
		final MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, Session.tap(R.id.my_order_linear, 0))
				.setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.my_order_list);
		// The adapter is set only after the orders arrive, so the wait covers both a null adapter
		// and an empty one.
		StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The row is built with getView rather than read from the screen, and its share button
		// opens a dialog of targets.
		list.getAdapter().getView(0, null, list).findViewById(R.id.my_order_item_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sina).performClick();
		// The Sina target starts ShareActivity later, not during the click, so the test waits
		// until an activity has been started.
		StandIn.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		EditText content = (EditText) share.findViewById(R.id.shareContent);
		// The text starts as the order's title in 【】 brackets.
		assertEquals("【武当山二日游】", content.getText().toString());

		// Replacing each NUL of a 127-char array yields 127 copies of 游, which the send refuses as
		// too long; the 11-character text below is accepted.
		content.setText(new String(new char[127]).replace('\0', '游'));
		share.findViewById(R.id.sendmsg).performClick();
		assertEquals("字数以超了，请删除部分在分享!", ShadowToast.getTextOfLatestToast());
		content.setText("武当山二日游，值得一去");
		share.findViewById(R.id.sendmsg).performClick();
		// After the alert's negative button is clicked, the page finishes with the success toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StandIn.idleUntil(() -> share.isFinishing());
		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
	}
}
