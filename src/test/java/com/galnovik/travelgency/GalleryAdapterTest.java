/*
 * Checks that GalleryAdapter takes a page's picture from a stored file when one exists under the
 * MD5 of the page's encoded URL, and from the server otherwise. It fetches the line's page URLs
 * and writes a 3×5 picture for page 0 only. It then fills the gallery of directory_details_view
 * and waits until page 0 shows width 3 and page 1 shows the server's picture, which is 16 wide.
 */
package com.galnovik.travelgency;

import static com.galnovik.server.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.down.face.DoGetGetRegionListMenuScene;
import com.galnovik.down.face.GetGetRegionListMenu;
import com.galnovik.down.face.MD5Security;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.sqlite.db.RegionMenuModle;
import com.galnovik.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page gallery of an issue's line, as DirectoryDetailsActivity fills it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAdapterTest {

	/**
	 * Gives -1 while the view holds no bitmap yet, so the wait below keeps polling until the real
	 * picture arrives.
	 */
	static int shownWidth(ImageView page) {
		Drawable d = page.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	@Test
	public void pagesShowFromTheDownloadWhenStoredElseFromTheServer() throws Exception {
		StandIn.start();
		Answer line = new Answer();
		new DoGetGetRegionListMenuScene().doScene(line, "2", "10614", "3083281");
		List<String> pages = new ArrayList<String>();
		for (RegionMenuModle page : ((GetGetRegionListMenu) line.await().data).category) {
			// The URLs are encoded before use, so the file name below hashes the same string that
			// setData receives.
			pages.add(Tool.encodeUrl(page.getMaglinelistpic()));
		}
		// The first page is on disk as DownLoadService stores it: a picture 3 wide.
		File stored = new File(Tool.getSdcardRootDir() + "images/" + MD5Security.md5(pages.get(0)) + ".jpg");
		stored.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(stored);
		Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// A plain activity with the layout set gives the gallery and the progress bar without
		// DirectoryDetailsActivity's own loading.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.directory_details_view);
		PicGallery gallery = (PicGallery) screen.findViewById(R.id.pic_gallery);
		GalleryAdapter adapter = new GalleryAdapter(screen);
		adapter.setData(pages);
		gallery.setAdapter(adapter);
		// One gallery item for each of the line's three pages.
		assertEquals(3, gallery.getCount());

		final ImageView fromDisk = (ImageView) adapter.getView(0, null, gallery);
		final ImageView fromServer = (ImageView) adapter.getView(1, null, gallery);
		idleUntil(() -> shownWidth(fromDisk) == 3 && shownWidth(fromServer) == 16);
		// The progress bar is hidden once the pictures have been shown.
		assertEquals(View.GONE, screen.findViewById(R.id.progressbar_directorydetails).getVisibility());
	}
}
