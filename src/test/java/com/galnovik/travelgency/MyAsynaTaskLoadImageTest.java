/*
 * Checks the two paths of MyAsynaTaskLoadImage. A picture already stored under magImage/, in a
 * file named by the MD5 of its URL, is read from that file and shown on the view. A download that
 * fails sends message 1001 to the handler and leaves no file for its URL.
 */
package com.galnovik.travelgency;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.galnovik.down.face.MD5Security;
import com.galnovik.server.StandIn;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyAsynaTaskLoadImage: a picture from its file under magImage/, else from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyAsynaTaskLoadImageTest {

	@Test
	public void aStoredPictureShowsOnTheScreenAndAFailedDownloadLeavesNoFile() throws Exception {
		StandIn.start();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final ImageView view = new ImageView(screen);
		screen.setContentView(view);
		String stored = "http://127.0.0.1:8780/img/stored.png";
		// The path is the SD card root, then magImage/, then the MD5 of the URL, which is the name
		// the task looks up.
		File file = new File(Tool.getSdcardRootDir() + "magImage/" + MD5Security.md5(stored));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 6 by 4 PNG is stored. The shown bitmap must be 3 wide, half of 6, so the check tests
		// the decoding of this file.
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final List<Integer> done = new ArrayList<Integer>();
		// Collects the what of every message sent by either task, on the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				done.add(msg.what);
			}
		};

		new MyAsynaTaskLoadImage(view, screen, handler).execute(stored);
		idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 3);

		String missing = "http://127.0.0.1:8780/no/such/page.png";
		new MyAsynaTaskLoadImage(view, screen, handler).execute(missing);
		idleUntil(() -> done.contains(1001));
		// One message in all: the failed download sent 1001, and the load of the stored picture
		// sent nothing.
		assertEquals(1, done.size());
		assertFalse(new File(Tool.getSdcardRootDir() + "magImage/" + MD5Security.md5(missing)).exists());
	}
}
