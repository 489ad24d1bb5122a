package com.galnovik.travel.hot;

import android.view.View;

import com.galnovik.hotel.adapter.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager adapter of TravelHotLine's column pages: page i is the i-th view of setViewData.
 */
public class FragmentAdapter extends ViewpagerAdapter {

	private final List<View> pages;

	public FragmentAdapter() {
		this(new ArrayList<View>());
	}

	private FragmentAdapter(List<View> pages) {
		super(pages, null);
		this.pages = pages;
	}

	public void setViewData(List<View> viewData) {
		pages.clear();
		pages.addAll(viewData);
		notifyDataSetChanged();
	}
}
