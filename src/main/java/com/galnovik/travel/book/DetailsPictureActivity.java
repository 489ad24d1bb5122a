/*
 * Shows a picture gallery for the "licencepic" extra and closes on a single tap. The gallery gets
 * at most one picture, so its page indicator is hidden.
 */
package com.galnovik.travel.book;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galnovik.picture.flow.CircleIndicator;
import com.galnovik.picture.flow.GalleryAdapter;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.picture.flow.PicGalleryInterface;
import com.galnovik.signaltraveltheworld.R;

import java.util.ArrayList;

public class DetailsPictureActivity extends FragmentActivity{
	private ArrayList<String> picItem = new ArrayList<String>();
	private PicGallery gallery = null;
	private GalleryAdapter mAdapter = null;
	private CircleIndicator indicator = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_picture_layout);
		
		viewInit();
	}
	
	private void viewInit(){
		// Without extras or without that key, the list stays empty and the gallery has no pages.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("licencepic")!=null){
			
			picItem.add(getIntent().getExtras().getString("licencepic"));
		}
		gallery = (PicGallery)findViewById(R.id.details_picture_gallery);
		
		gallery.setOnSingleClick(new PicGalleryInterface() {
			@Override
			public void PicOnclick() {
				finish();
			}
		});
		
		indicator = (CircleIndicator)findViewById(R.id.details_picture_indicator);
		// The indicator is set to the first page and later given the adapter's count, 0 or 1 here,
		// even though it stays hidden.
		indicator.setCurrentItem(0);
		indicator.setVisibility(View.GONE);
		
		mAdapter = new GalleryAdapter(this, picItem);
		gallery.setAdapter(mAdapter);
		indicator.SetPageSize(mAdapter.getCount());
		gallery.SetCircleIndicator(indicator);
	}
}
