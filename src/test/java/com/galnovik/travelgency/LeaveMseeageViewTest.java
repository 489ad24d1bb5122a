/*
 * Tests LeaveMseeageView, an issue's guestbook, against the server. logIn registers and logs in a
 * user once per test instance and saves that log-in into AccountManager; logOut clears it after
 * each test. The test reads the first page of comments and retries a next page that fails. It then
 * tries to post an empty comment and a comment while logged out, before posting one that must
 * appear at the top.
 */
package com.galnovik.travelgency;

import static com.galnovik.Gestures.drag;
import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.DoRegisterScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An issue's guestbook (DirectoryDetailsActivity opens it with no extras): the comments page by
 * page, a new one posted, and the ones the screen refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMseeageViewTest {

	/**
	 * nanoTime gives a user name that no earlier run has registered.
	 */
	String name = "reader" + System.nanoTime();
	LoginItem me;

	/**
	 * Registration and login run only while me is null. Later calls only save the log-in again, as
	 * the test needs after it logs out.
	 */
	void logIn() {
		if (me == null) {
			StandIn.start();
			Answer registered = new Answer();
			new DoRegisterScenes().doScene(registered, name, "pwd", "13800000000", "", "", "", "");
			registered.await();
			Answer login = new Answer();
			new DoLoginScenes().doScene(login, name, "pwd");
			me = ((LoginItems) login.await().data).item;
		}
		// As LoginActivity keeps a log-in.
		AccountManager.getinstance().SaveInfo(me.userid, me.username, me.username, me.usertype, me.tockus);
	}

	/**
	 * Builds the row view at position afresh and returns the text of its TextView with the given
	 * id.
	 */
	static String row(ListAdapter rows, int position, int id) {
		View row = rows.getView(position, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	@Test
	public void commentsComePageByPageAndOneIsPostedFirstButNotAnEmptyOneNorWhenLoggedOut() {
		logIn();
		LeaveMseeageView screen = Robolectric.buildActivity(LeaveMseeageView.class).setup().get();
		ListView list = ((com.galnovik.tools.PullDownListView) screen.findViewById(R.id.leave_message_pulldownlistview)).mListView;
		// The ListView wraps the comments' adapter with header and footer rows, so the counts
		// below come from the wrapped adapter, which holds the comments alone.
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		idleUntil(() -> rows.getCount() > 0);
		assertEquals(11, rows.getCount()); // ten comments, the first with its reply
		assertEquals("管理员", row(rows, 1, R.id.leave_message_username));
		// The first scroll to the end meets the failure and shows the prompt; the second loads the
		// page, bringing the count from 11 to 13.
		StandIn.failNext("Data/GetComments");
		drag(list, 300, 50); // scrolled to the end: the next page, which fails once
		idleUntil(() -> screen.findViewById(R.id.prompt_linear).isShown());
		drag(list, 300, 50);
		idleUntil(() -> rows.getCount() == 13);
		assertEquals("数据加载完成!", ShadowToast.getTextOfLatestToast());

		EditText box = (EditText) screen.findViewById(R.id.leavecontent);
		View send = screen.findViewById(R.id.sendleave);
		// An empty box is refused before the log-in is checked, and a filled box is then refused
		// while logged out.
		send.performClick();
		assertEquals("请输入留言!", ShadowToast.getTextOfLatestToast());
		box.setText("恩施的路线写得真好");
		AccountManager.getinstance().LogOut();
		send.performClick();
		assertEquals("未登录不能进行评论，请先登录！", ShadowToast.getTextOfLatestToast());

		logIn();
		send.performClick();
		// The posted comment shows first, under the user's name, and the box is emptied
		// afterwards.
		idleUntil(() -> rows.getCount() > 0 && name.equals(row(rows, 0, R.id.userleave)));
		assertEquals("恩施的路线写得真好", row(rows, 0, R.id.msgContent));
		assertEquals("", box.getText().toString());
	}
}
