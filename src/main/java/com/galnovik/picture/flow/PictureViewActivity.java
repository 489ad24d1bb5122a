/*
 * Full-screen picture viewer. It reads a list of picture strings from the intent extra pic and
 * shows them in a PicGallery with a dot indicator under it. A confirmed single tap closes the
 * screen with a slide animation.
 */
package com.galnovik.picture.flow;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

public class PictureViewActivity extends FragmentActivity{
	private PicGallery gallery;
	private GalleryAdapter mAdapter;
	CircleIndicator indicator;
	ArrayList<String>picItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_picture_layout);
		initViews();
	}
	
	private void initViews(){
		picItem = getIntent().getStringArrayListExtra("pic");
		gallery = (PicGallery )findViewById(R.id.details_picture_gallery);
		gallery.setOnSingleClick(new PicGalleryInterface() {
			
			@Override
			public void PicOnclick() {
				finish();
			}
		});
		indicator = (CircleIndicator) findViewById(R.id.details_picture_indicator);
		indicator.setCurrentItem(0);
		mAdapter = new GalleryAdapter(this, picItem);
		gallery.setAdapter(mAdapter);
		// The dots are sized from the adapter count before the indicator is attached to the
		// gallery, so the first page change has a dot to light.
		indicator.SetPageSize(mAdapter.getCount());
		gallery.SetCircleIndicator(indicator);
		// The context menu listener only logs and adds no items.
		gallery.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				Log.i("ljs", "create a contextMenu");
			}
		});
	}
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.left_in_anim, R.anim.left_out_anim);
	}
}
