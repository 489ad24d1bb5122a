package com.galnovik.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one page of the tab bar at a time. A page is made by the factory the first time it is
 * shown and kept; showing it again hands its view back to the factory (setBaseView).
 */
public class ViewContainer extends FrameLayout {

	private IViewFactory factory;
	private SparseArray<View> pages = new SparseArray<View>();

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewFactory(IViewFactory factory) {
		this.factory = factory;
	}

	public void flipToView(int index) {
		// Pages are keyed by index; the factory must be set before the first call.
		View page = pages.get(index);
		if (page == null) {
			page = factory.createView(index);
			pages.put(index, page);
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			// Runs only when an existing page is shown again, never on the call that creates it.
			factory.setBaseView(page);
		}
		for (int i = 0; i < getChildCount(); i++) {
			// Other pages are set GONE, not removed, so their views and state survive.
			getChildAt(i).setVisibility(getChildAt(i) == page ? View.VISIBLE : View.GONE);
		}
	}
}
