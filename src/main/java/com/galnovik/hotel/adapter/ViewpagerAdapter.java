/*
 * Pages a fixed list of views, handing each one to the pager when it is shown and taking it back
 * when the page is dropped.
 */
package com.galnovik.hotel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over ready-made views: page i is views.get(i).
 */
public class ViewpagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewpagerAdapter(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so identity is the only match needed.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can be in only one parent, so a page must be removed before it is added again;
		// destroyItem does that.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
