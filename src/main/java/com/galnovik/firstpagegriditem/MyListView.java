package com.galnovik.firstpagegriditem;

import android.content.Context;
import android.util.AttributeSet;

import com.travel.custompulllsit.XListView;

/**
 * Pull-to-refresh list of the column screen; setOnReFreshFooterFinish() ends a load-more.
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call once a load-more has finished, so the footer leaves its loading state.
	 */
	public void setOnReFreshFooterFinish() {
		stopLoadMore();
	}
}
