/*
 * Sends push messages as the app's broadcast and checks that MyMsgCenterActivity lists them and
 * appends new ones to a page already open. It also checks that a long press confirmed in the
 * dialog removes the row both from the list and from the msgcenterSql table. The helper push idles
 * the main looper after each broadcast, so the receiver has handled it before the next assertion.
 */
package com.galnovik.personal.center;

import static com.galnovik.personal.center.MyBankCardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.SQLValues;
import com.selravan.msgcenter.MessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyMsgCenterActivityTest {

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	/** A message as the push service hands it to the app. */
	static void push(String message) {
		BtAPP.getInstance().sendBroadcast(new Intent(MessageReceiver.MESSAGE_RECEIVED_ACTION).putExtra("message", message)
				.putExtra("extras", "{\"news_id\":\"7\"}"));
		// Idling the main looper delivers the broadcast now; without it the counts below would not
		// yet include the message.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessagesAreStoredAndShownAndALongPressDeletesOne() {
		Session.logIn();
		// This message is pushed before the page exists, so the page can show it only by loading
		// what was kept.
		push("五一特价线路上线了");
		MyMsgCenterActivity page = Robolectric.buildActivity(MyMsgCenterActivity.class, Session.tap(R.id.login_register_linear, 3))
				.setup().get();
		final ListView list = (ListView) page.findViewById(R.id.msg_center_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.loading_empty_prompt_linear).getVisibility());

		push("酒店预订满减活动");
		// The second push reaches the open page and is added as row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("酒店预订满减活动", text(list.getAdapter().getView(1, null, list), R.id.msg_list_push));

		// The listener is called directly for position 0, the earlier message, with a null view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yesOut).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// The table is read back to confirm that only the later message is left; the cursor is
		// closed after the read.
		Cursor stored = BtAPP.getInstance().msgcenterSql.getcursor();
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		assertEquals("酒店预订满减活动", stored.getString(stored.getColumnIndex(SQLValues.SQL_MESSAGE)));
		stored.close();
	}
}
