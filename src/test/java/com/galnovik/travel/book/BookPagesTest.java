package com.galnovik.travel.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.map.BookMapActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order form's side pages: a terms page, the agency's licence picture and its map. */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

	@Test
	public void aTermsPageShowsItsTitleAndLoadsItsAddressAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookAgreementActivity.class)
				.putExtra("title", "保险条款").putExtra("intro", "http://127.0.0.1:8780/api.php/Data/tourTerms#insurance");
		BookAgreementActivity page = Robolectric.buildActivity(BookAgreementActivity.class, intent).setup().get();

		assertEquals("保险条款", ((TextView) page.findViewById(R.id.book_agreement_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.book_agreement_intro);
		assertEquals("http://127.0.0.1:8780/api.php/Data/tourTerms#insurance", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.book_agreement_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void theLicencePictureFillsTheScreenAndATapClosesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsPictureActivity.class)
				.putExtra("licencepic", "http://127.0.0.1:8780/img/licence_1.png");
		DetailsPictureActivity page = Robolectric.buildActivity(DetailsPictureActivity.class, intent).setup().get();

		PicGallery gallery = (PicGallery) page.findViewById(R.id.details_picture_gallery);
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals("http://127.0.0.1:8780/img/licence_1.png", gallery.getAdapter().getItem(0));
		assertEquals(View.GONE, page.findViewById(R.id.details_picture_indicator).getVisibility());

		long now = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertFalse(page.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
		assertTrue(page.isFinishing());
	}

	@Test
	public void theAgencyMapIsCentredOnTheAgencyWithItsMarker() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMapActivity.class)
				.putExtra("latitude", "30.5365").putExtra("longitude", "114.3370").putExtra("name", "楚天旅行社");
		BookMapActivity page = Robolectric.buildActivity(BookMapActivity.class, intent).setup().get();

		MapView map = (MapView) page.findViewById(R.id.mapView);
		assertEquals(30536500, map.getMapCenter().getLatitudeE6());
		assertEquals(114337000, map.getMapCenter().getLongitudeE6());
		assertEquals(map.getMapCenter(), ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint());
	}
}
