/*
 * Shows a row of dots that marks which gallery page is on screen. SetPageSize must run first: it
 * rebuilds one dot per page with the first dot lit. After that, setCurrentItem lights one dot and
 * dims the others; before it, setCurrentItem returns without doing anything.
 */
package com.galnovik.picture.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.signaltraveltheworld.R;

public class CircleIndicator extends LinearLayout {

	ImageView[]dotImgs;
	/**
	 * Page count from the last SetPageSize, used to clamp the selected index.
	 */
	int currentSize = 0;
	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	
	private void Init(){
		setOrientation(LinearLayout.HORIZONTAL);
	}
	private int GetSelectImage(){
		return R.drawable.content_red_point;
	}
	
	private int GetUnSelectImage(){
		return R.drawable.content_white_point;
	}
	
	public void setCurrentItem(int item){
		// Clamps into range. With 5 pages, 7 becomes 4 and -2 becomes 0; with 0 pages, any input
		// ends as 0.
		if(item>=currentSize){
			item = currentSize-1;
		}
		if(item<0){
			item = 0;
		}
		if(dotImgs==null) return;
		
		for(int i=0;i<dotImgs.length;i++){
			if(dotImgs[i]==null) break;
			if(item == i){
				dotImgs[i].setImageResource(GetSelectImage());
			}else{
				dotImgs[i].setImageResource(GetUnSelectImage());
			}
		}
	}
	
	public void SetPageSize(int size){
		currentSize = size;
		removeAllViewsInLayout();
		dotImgs = new ImageView[size];
		// The size and margins are raw pixels, and one params object is shared by every dot.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(11, 11);
		param.setMargins(4, 3, 4, 3);
		for(int i=0;i<size;i++){
			dotImgs[i] = new ImageView(getContext());
			dotImgs[i].setScaleType(ImageView.ScaleType.FIT_XY);
			dotImgs[i].setLayoutParams(param);
			if(i==0){
				dotImgs[i].setImageResource(GetSelectImage());
			}else{
				dotImgs[i].setImageResource(GetUnSelectImage());
			}
				
			addView(dotImgs[i], param);
		}
		
		// removeAllViewsInLayout does not request a layout on its own, so this call makes the new
		// dots show.
		requestLayout();
	}
}
