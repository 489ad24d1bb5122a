/*
 * Starts LookPictureView with one picture address and checks that its gallery holds just that
 * address. It then waits until the selected view shows the bitmap that Universal Image Loader
 * cached for the address. loaded() looks that bitmap up in the loader's memory cache, so the wait
 * ends only when the view and the cache agree.
 */
package com.galnovik.travel.details;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.picture.flow.PicGallery;
import com.galnovik.picture.flow.ScalebleImageView;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LookPictureViewTest {

	/** The detail page's picture viewer: the one picture of "url", fetched from the server. */
	@Test
	public void showsThePictureOfItsAddress() {
		StandIn.start();
		String url = "http://127.0.0.1:8780/img/news_101.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookPictureView.class).putExtra("url", url);
		LookPictureView screen = Robolectric.buildActivity(LookPictureView.class, intent).setup().get();
		PicGallery gallery = (PicGallery) screen.findViewById(R.id.gallery);
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals(url, gallery.getAdapter().getItem(0));

		ScalebleImageView picture = (ScalebleImageView) gallery.getSelectedView();
		// The identity comparison with the cached bitmap proves the view shows the loaded picture
		// and not some other drawable.
		StandIn.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap() == loaded(url));
		// A loaded picture is zoomable (matrix); a failed one would be shown whole (centre inside).
		assertEquals(ImageView.ScaleType.MATRIX, picture.getScaleType());
		// The progress bar must be gone once loading has ended.
		assertEquals(View.GONE, screen.findViewById(R.id.progressbar_directorydetails).getVisibility());
	}

	/**
	 * Returns the first bitmap cached for the address, or null while there is none, which keeps
	 * the wait in showsThePictureOfItsAddress going.
	 */
	static Bitmap loaded(String url) {
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		return cached.isEmpty() ? null : cached.get(0);
	}
}
