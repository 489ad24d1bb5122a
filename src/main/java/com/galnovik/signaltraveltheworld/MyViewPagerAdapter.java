package com.galnovik.signaltraveltheworld;

import android.content.Context;
import android.view.View;

import com.galnovik.hotel.adapter.ViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad banners' pager adapter: page i is views.get(i). The ad ids are those of the pages; the
 * pages' own click listeners use them.
 */
public class MyViewPagerAdapter extends ViewpagerAdapter {

	public MyViewPagerAdapter(List<View> views, Context context, ArrayList<String> ids) {
		super(views, context);
	}
}
