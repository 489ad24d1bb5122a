/*
 * Draws a horizontal row of dot images, one per page, with a single dot in the selected drawable
 * and the rest in the unselected one. SetPageSize must run first to build the dots. setCurrentItem
 * then clamps a position into range and repaints every dot, and PicGallery calls it when its
 * selection changes.
 */
package com.galnovik.toolkit.uikit.picgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.signaltraveltheworld.R;

public class CircleIndicator extends LinearLayout {
	ImageView[] dotImgs;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	private void Init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	private int GetSelectImage() {
		return R.drawable.content_red_point;
	}

	private int GetUnSelectImage() {
		return R.drawable.content_white_point;
	}

	/**
	 * Page count from the last SetPageSize call. With 5 pages, a position of 9 is clamped to 4.
	 * With 0 pages it first becomes -1 and then 0, and no dots exist to repaint.
	 */
	int currentSize = 0;

	public void setCurrentItem(int pos) {
		if (pos >= currentSize)
			pos = currentSize - 1;
		if (pos < 0)
			pos = 0;
		if (null != dotImgs) {
			for (int i = 0; i < dotImgs.length; i++) {
				if (dotImgs[i] == null)
					break;
				if (pos == i) {
					dotImgs[i].setImageResource(GetSelectImage());
				} else {
					dotImgs[i].setImageResource(GetUnSelectImage());
				}
			}
		}
	}

	public void SetPageSize(int size) {
		currentSize = size;
		// Clears earlier dots, so a second call rebuilds the row instead of appending to it.
		removeAllViewsInLayout();
		dotImgs = new ImageView[size];

		// One params object, 11 by 11 pixels with 4 px side and 3 px top and bottom margins, is
		// shared by all dots.
		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(11, 11);
		ip.setMargins(4, 3, 4, 3);

		for (int i = 0; i < size; ++i) {
			dotImgs[i] = new ImageView(this.getContext());
			dotImgs[i].setScaleType(ImageView.ScaleType.FIT_XY);
			dotImgs[i].setLayoutParams(ip);
			if (i == 0) {
				dotImgs[i].setImageResource(GetSelectImage());
			} else {
				dotImgs[i].setImageResource(GetUnSelectImage());
			}
			this.addView(dotImgs[i], ip);
		}
		this.requestLayout();
	}
}
