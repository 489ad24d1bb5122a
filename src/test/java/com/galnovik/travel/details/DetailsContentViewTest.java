/*
 * Opens news item pages through open(), which starts StandIn and builds DetailsContentView the way
 * the home tab's ad does; each test waits for the title before acting. The first test checks the
 * title, date, description and price HTML, the three share routes in the share dialog, and the
 * book button's intent. The second covers a visitor sent to log in, an expired line's dialog, and
 * an item the server lacks. The account is saved through AccountManager and cleared before each
 * test ends, so the next test starts as a visitor.
 */
package com.galnovik.travel.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.server.StandIn;
import com.galnovik.share.ShareActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A news item's page (DetailsContentView) as the home tab's ad opens it: its text, share and book. */
@RunWith(RobolectricTestRunner.class)
public class DetailsContentViewTest {

	/**
	 * Each call starts StandIn again; adinfo_type 1 matches the extras the home tab's ad sends.
	 */
	static DetailsContentView open(String newsId) {
		StandIn.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsContentView.class)
				.putExtra("newsId", newsId).putExtra("adinfo_type", "1");
		return Robolectric.buildActivity(DetailsContentView.class, intent).setup().get();
	}

	static String text(DetailsContentView screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a button of the dialog on screen. */
	static void tap(int id) {
		// Acts on the latest dialog, so a call must come after the click that opened that dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void theLinesPageWithPicturesSharedAndBooked() {
		// A saved account with a user id and type lets the book button pass the login gate.
		AccountManager.getinstance().SaveInfo("7", "lvxing", "", "1", "t");
		DetailsContentView screen = open("101");
		StandIn.idleUntil(() -> text(screen, R.id.newsDetailsTitle).length() > 0);
		assertEquals("丽江古城、玉龙雪山双飞五日游", text(screen, R.id.newsDetailsTitle));
		assertEquals("2014-05-06", text(screen, R.id.newsDetailsTime));
		// The description WebView is loaded with a base URL, so its data is checked for the item's
		// picture tag.
		String body = shadowOf((WebView) screen.findViewById(R.id.newsdescription)).getLastLoadDataWithBaseURL().data;
		assertTrue(body.contains("<img src=\"http://127.0.0.1:8780/img/news_101_1.png\""));
		assertEquals("<p>价格：￥2680 起</p>", shadowOf((WebView) screen.findViewById(R.id.details_price)).getLastLoadData().data);

		// Share: to WeChat through the share service, to Sina on the share screen, by mail.
		screen.findViewById(R.id.shere).performClick();
		tap(R.id.weixin);
		// The toast text appearing shows that the share service call has answered.
		StandIn.idleUntil(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
		tap(R.id.sina);
		// The share screen starts only after a further step has run, so the test waits for a
		// started activity before reading it.
		StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent sina = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("2", sina.getStringExtra("type"));
		assertEquals("【丽江古城、玉龙雪山双飞五日游】", sina.getStringExtra("title"));
		assertEquals("http://127.0.0.1:8780/api.php/Data/GetNewsDetails/id/101", sina.getStringExtra("url"));
		tap(R.id.sendmailbox);
		StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// Mail goes out through a chooser, so the send intent is the chooser's EXTRA_INTENT; its
		// text is the title followed directly by the item's address.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("丽江古城、玉龙雪山双飞五日游http://127.0.0.1:8780/api.php/Data/GetNewsDetails/id/101",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		// Book: the line's travel agencies.
		screen.findViewById(R.id.backbuttom).performClick();
		Intent book = shadowOf(screen).getNextStartedActivity();
		assertEquals(BookListActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("101", book.getStringExtra("newsId"));
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
	}

	@Test
	public void aVisitorLogsInFirstAndAnExpiredLineGivesTheHelpLine() {
		AccountManager.getinstance().SaveInfo("", "", "", "", "");
		DetailsContentView screen = open("114");
		StandIn.idleUntil(() -> text(screen, R.id.newsDetailsTitle).length() > 0);
		screen.findViewById(R.id.backbuttom).performClick();
		// For a visitor, the book tap shows a login dialog instead of the list; its yesOut button
		// leads to LoginActivity.
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("请先登录！", ((TextView) login.findViewById(R.id.textView1)).getText().toString());
		tap(R.id.yesOut);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Once logged in, the same item 114 gives the expired-line dialog with the help line
		// number.
		AccountManager.getinstance().SaveInfo("7", "lvxing", "", "1", "t");
		screen.findViewById(R.id.backbuttom).performClick();
		TextView expired = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		assertEquals("此线路已过期,请联系客服人员 : 12300000000", expired.getText().toString());
		AccountManager.getinstance().SaveInfo("", "", "", "", "");

		// An item the server does not have.
		DetailsContentView none = open("999");
		StandIn.idleUntil(() -> "当前暂无数据".equals(text(none, R.id.textView1)));
		// For a missing item the empty prompt appears and a failure toast is shown.
		assertEquals("数据加载失败！", ShadowToast.getTextOfLatestToast());
		// Without details there is nothing to share: the pick is let go.
		none.findViewById(R.id.shere).performClick();
		tap(R.id.weixin);
		// With no details the share pick does nothing, so the latest toast is still the load
		// failure.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("数据加载失败！", ShadowToast.getTextOfLatestToast());
	}
}
