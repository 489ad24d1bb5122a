/*
 * Walks the about screen as a user reaches it from home. The update check must end in the
 * no-update toast, the about page's loaded URL is fetched and must contain its heading, and the
 * contact screen's fourth number must start a VIEW intent on a tel: URI. Each screen is built from
 * the intent the previous one queued, so the clicks must run in this order.
 */
package com.galnovik.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galnovik.home.HomeActivity;
import com.galnovik.more.AboutActivity;
import com.galnovik.more.CellWe;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@After
	public void noListener() {
		// Resets the listener set through UmengUpdateAgent's static setter, so the next test
		// starts without it.
		UmengUpdateAgent.setUpdateListener(null);
	}

	@Test
	public void theAboutButtonOffersTheAboutPageTheContactNumbersAndTheUpdateCheck() throws Exception {
		StandIn.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_about).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		about.findViewById(R.id.versionupgrade).performClick();
		// The check answers asynchronously, so the test waits for a toast before it reads one.
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更新,当前版本号:1.0。", ShadowToast.getTextOfLatestToast());

		about.findViewById(R.id.aboutus).performClick();
		AboutActivity page = Robolectric.buildActivity(AboutActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.aboutinfo)).getLastLoadedUrl();
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole page as
		// one token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("关于我们"));
		in.close();

		about.findViewById(R.id.callwe).performClick();
		Intent toContact = shadowOf(about).getNextStartedActivity();
		assertEquals(CellWe.class.getName(), toContact.getComponent().getClassName());
		CellWe contact = Robolectric.buildActivity(CellWe.class, toContact).setup().get();
		contact.findViewById(R.id.NO4).performClick();
		Intent dial = shadowOf(contact).getNextStartedActivity();
		// Dialing is requested with ACTION_VIEW on a tel: URI, which opens the dialer with the
		// number rather than placing the call.
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
	}
}
