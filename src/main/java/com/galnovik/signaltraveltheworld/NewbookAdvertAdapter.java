/*
 * Pager adapter whose pages are the MyFragment objects of the given list, in list order; getItem
 * returns the stored fragment for a position, and getCount is the list size.
 */
package com.galnovik.signaltraveltheworld;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class NewbookAdvertAdapter extends FragmentPagerAdapter {
	List<MyFragment> myfragment;

	public NewbookAdvertAdapter(FragmentManager fm, List<MyFragment> list) {
		super(fm);
		this.myfragment = list;
	}

	@Override
	public Fragment getItem(int position) {
		return myfragment.get(position);
	}

	@Override
	public int getCount() {

		return myfragment.size();
	}

}
