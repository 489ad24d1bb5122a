package com.selravan.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.sqlite.db.SQLValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message, broadcast as JPush hands it to the app, lands in the message centre's store. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void aPushBroadcastIsStoredForTheMessageCentre() {
		BtAPP app = BtAPP.getInstance();
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(MessageReceiver.MESSAGE_RECEIVED_ACTION).putExtra("message", "五一特价线路上线了")
				.putExtra("extras", "{\"news_id\":\"7\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		Cursor cursor = app.msgcenterSql.getcursor();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("五一特价线路上线了", cursor.getString(cursor.getColumnIndex(SQLValues.SQL_MESSAGE)));
		assertEquals("{\"news_id\":\"7\"}", cursor.getString(cursor.getColumnIndex(SQLValues.SQL_KEYVALUES)));
		assertTrue(Long.parseLong(cursor.getString(cursor.getColumnIndex(SQLValues.SQL_TIME))) >= before);
		cursor.close();
	}
}
