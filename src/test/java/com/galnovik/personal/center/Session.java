package com.galnovik.personal.center;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galnovik.home.HomeActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;

import org.robolectric.Robolectric;

/** Test helper: logs a user of the server stand-in in, as LoginActivity does, and taps the home's rows. */
public class Session {

	/** The user of stubs/server/data/account.json, with bank cards and coupons. */
	public static LoginItem logIn() {
		return logIn("lvxing");
	}

	/** A user whose password is 123456. */
	public static LoginItem logIn(String name) {
		StandIn.start();
		Answer a = new Answer();
		// The login runs asynchronously. The reply is taken from the Answer once it has come.
		new DoLoginScenes().doScene(a, name, "123456");
		LoginItem me = ((LoginItems) a.await().data).item;
		// Saving the token makes later requests carry this user's session.
		AccountManager.getinstance().SaveInfo(me.userid, me.username, "123456", me.usertype, me.tockus);
		return me;
	}

	/** The intent that a row of the orders tab or of the personal centre starts when tapped. */
	public static Intent tap(int tab, int row) {
		// Uses a new home screen on each call. The intent is returned without starting the target
		// activity.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(tab).performClick();
		ListView rows = (ListView) home.findViewById(R.id.personal_center_list);
		// The row index is passed as both position and id.
		rows.performItemClick(null, row, row);
		return shadowOf(home).getNextStartedActivity();
	}
}
