/*
 * Starts NewBookCityActivity online and counts the columns in its grid. It then starts the
 * activity again with no columns held in BtAPP.gridmsg and no active network, and expects the same
 * count, which must come from what the first start left stored.
 */
package com.galnovik.signaltraveltheworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.server.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NewBookCityActivity: the columns from the server, and from their cache on an offline start. */
@RunWith(RobolectricTestRunner.class)
public class NewBookCityActivityTest {

	@Test
	public void theColumnsOfTheLastAnswerShowOnAnOfflineStart() {
		StandIn.start();
		BtAPP app = BtAPP.getInstance();
		NewBookCityActivity online = Robolectric.buildActivity(NewBookCityActivity.class).setup().get();
		GridView grid = (GridView) online.findViewById(R.id.gridView);
		// The test waits for the adapter, which appears after the column list answer comes in.
		StandIn.idleUntil(() -> grid.getAdapter() != null);
		int columns = grid.getAdapter().getCount();

		app.gridmsg.clear(); // as a new start of the app holds none
		// A null active network makes the second start see the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewBookCityActivity offline = Robolectric.buildActivity(NewBookCityActivity.class).setup().get();
		assertEquals(columns, ((GridView) offline.findViewById(R.id.gridView)).getAdapter().getCount());
	}
}
