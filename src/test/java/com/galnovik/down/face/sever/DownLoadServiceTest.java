/*
 * Tests DownLoadService on its own. pages() asks StandIn for the issue's lines and each line's
 * page pictures, as the download screen does, and start() launches the service with that list. A
 * MyBroadcastReceiver registered for ACTION.StartDown passes the service's messages to a handler
 * that records copies and can forward them. Results are read from three places: the recorded
 * message codes, the issue's state string in the TravelWorld preferences, and the files under
 * images/ named by each URL's MD5.
 */
package com.galnovik.down.face.sever;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnovik.bookcitypage.BookCityAdapter;
import com.galnovik.down.face.DoGetGetRegionListMenuScene;
import com.galnovik.down.face.DoGetGetRegionMenuScene;
import com.galnovik.down.face.GetGetRegionListMenu;
import com.galnovik.down.face.GetGetRegionMenu;
import com.galnovik.down.face.MD5Security;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The background download of an issue's pages, as DownFaceView hands them to the service: its
 * rules beside the screen's test (home.MagazineViewTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

	/**
	 * Every test downloads this period id, and it is also the key of the issue's state in the
	 * preferences.
	 */
	static final String ISSUE = "10614";
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the receiver's handler; got() scans it for a message code.
	 */
	List<Message> messages = new ArrayList<Message>();
	ServiceController<DownLoadService> service;
	/**
	 * Forward for a test that must act on a message as it arrives; while null, messages are only
	 * recorded.
	 */
	Handler onMessage;

	@Before
	public void setUp() {
		StandIn.start();
		// stored() files go inside this directory, and FileOutputStream fails when the directory
		// is missing.
		new File(Tool.getSdcardRootDir(), "images").mkdirs(); // as the splash does
		app.registerReceiver(new MyBroadcastReceiver(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
				if (onMessage != null) {
					onMessage.handleMessage(msg);
				}
			}
		}), new IntentFilter(ACTION.StartDown));
	}

	/** The issue's page addresses, line by line, as DownFaceView collects them. */
	ArrayList<String> pages() throws Exception {
		Answer lines = new Answer();
		new DoGetGetRegionMenuScene().doScene(lines, "2", ISSUE);
		ArrayList<String> urls = new ArrayList<String>();
		// await blocks until StandIn answers, and its data is cast to the response type of that
		// scene.
		for (RegionMenuModle line : ((GetGetRegionMenu) lines.await().data).category) {
			Answer pages = new Answer();
			new DoGetGetRegionListMenuScene().doScene(pages, "2", ISSUE, line.getMaglineid());
			for (RegionMenuModle page : ((GetGetRegionListMenu) pages.await().data).category) {
				// Each address is encoded before it is listed, and stored() hashes this encoded
				// form.
				urls.add(Tool.encodeUrl(page.getMaglinelistpic()));
			}
		}
		return urls;
	}

	void start(ArrayList<String> urls) {
		Intent intent = new Intent(app, DownLoadService.class);
		intent.putExtra("currentdownindex", ISSUE);
		intent.putStringArrayListExtra("downlist", urls);
		intent.putExtra("state", 1);
		// create runs before startCommand, as on a device, and startCommand passes no flags with
		// start id 1.
		service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
	}

	static File stored(String url) throws Exception {
		// The name is the URL's MD5 with .jpg appended, even for the .png address used below.
		return new File(Tool.getSdcardRootDir() + "images/" + MD5Security.md5(url) + ".jpg");
	}

	String state() {
		// Null while the service has written no state for the issue.
		return app.getSharedPreferences("TravelWorld", Context.MODE_PRIVATE).getString(ISSUE, null);
	}

	boolean got(int what) {
		for (Message m : messages) {
			if (m.what == what) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void anIssueWhosePagesAreAllOnDiskIsDoneAtOnce() throws Exception {
		ArrayList<String> urls = pages();
		// Empty files are enough here: the test expects any existing file to count as a fetched
		// page.
		for (String url : urls) {
			new FileOutputStream(stored(url)).close();
		}
		start(urls);
		// The state is read right after startCommand, so it must be written synchronously. The 200
		// message can arrive later through the broadcast.
		assertEquals("完成", state());
		idleUntil(() -> got(200));
	}

	@Test
	public void clearingAnIssuesCacheRemovesItsPagesAlone() throws Exception {
		ArrayList<String> urls = pages();
		for (String url : urls) {
			new FileOutputStream(stored(url)).close();
		}
		// A cached picture of another issue, which must survive the clear.
		File other = stored("http://127.0.0.1:8780/img/another_issue.png");
		new FileOutputStream(other).close();
		assertTrue(BookCityAdapter.clearSdCardCache(Tool.getSdcardRootDir() + "images/", urls));
		assertFalse(stored(urls.get(0)).exists());
		assertTrue(other.exists());
	}

	@Test
	public void aPageTheServerLacksPausesTheIssueInsteadOfEndingIt() throws Exception {
		ArrayList<String> urls = pages();
		// Swapping /img/ for /none/ gives an address the server lacks. It is inserted second, so
		// one page succeeds first.
		String lacking = urls.get(0).replace("/img/", "/none/");
		urls.add(1, lacking);
		start(urls);
		// Waits for the 4004 message. The issue must then be in the paused state, the missing page
		// must be absent, and no 200 may have come.
		idleUntil(() -> got(4004));
		assertEquals("暂停中", state());
		assertFalse(stored(lacking).exists());
		assertFalse(got(200));
	}

	@Test
	public void losingTheNetworkPausesTheIssueAndSaysWhich() throws Exception {
		final String[] stop = new String[2];
		start(pages());
		// Set once the service runs: a stop left by an earlier test must not reach it.
		onMessage = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 4004) {
					stop[0] = (String) msg.obj;
					stop[1] = state();
					service.destroy(); // what its stopService does on the phone
				}
			}
		};
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are marked disconnected, so no network is left when the change is
		// handled.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// The connectivity broadcast is sent by hand so that the service's network listener sees
		// the change.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idleUntil(() -> stop[0] != null);
		assertEquals(ISSUE, stop[0]);
		assertEquals("暂停中", stop[1]);
		// The service must also have been stopped, which Robolectric records on the application.
		assertEquals(DownLoadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
