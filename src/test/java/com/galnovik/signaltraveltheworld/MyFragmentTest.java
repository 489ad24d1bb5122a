/*
 * Checks that a MyFragment, added by tag to a bare FragmentActivity, shows its ad picture from the
 * server again after the activity is recreated as on a rotation.
 */
package com.galnovik.signaltraveltheworld;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.galnovik.server.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MyFragment, one ad picture of a pager. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

	@Test
	public void anAdPictureShowsAgainWhenTheSystemMakesItsScreenAnew() {
		StandIn.start();
		// setup() takes the activity through create, start and resume, so the fragment transaction
		// can be committed at once.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(new MyFragment(0, "http://127.0.0.1:8780/img/a.png"), "ad").commit();
		controller.recreate(); // as on a rotation
		ImageView picture = (ImageView) controller.get().getSupportFragmentManager().findFragmentByTag("ad")
				.getView().findViewById(R.id.imageView1);
		// The picture comes in after a download, so the test waits for a BitmapDrawable rather
		// than checking at once.
		StandIn.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
	}
}
