package com.galnovik.home;

import android.view.LayoutInflater;
import android.view.View;

import com.galnovik.baseactivity.BaseActivity;

/**
 * A page of the home screen's tab bar: the view inflated from its layout, tagged with the page so
 * that the tab bar finds the page again from its view (GalnovikTabbar.setBaseView).
 */
public class BaseView {

	/**
	 * The screen that shows the pages; static, as the pages reach it through BaseView.getContext().
	 */
	protected static BaseActivity mContext;

	private View view;

	/**
	 * @param factory the tab bar that makes the page
	 */
	public BaseView(BaseActivity context, int layoutId, IViewFactory factory) {
		// Every new page overwrites the static, so getContext() gives the screen of the page made
		// last.
		mContext = context;
		// Inflated without a parent, so the layout root's own size is dropped; ViewContainer gives
		// it MATCH_PARENT.
		view = LayoutInflater.from(context).inflate(layoutId, null);
		view.setTag(this);
	}

	public View getView() {
		return view;
	}

	public static BaseActivity getContext() {
		return mContext;
	}
}
