/*
 * Creates views from layout resources and wraps views as BaseView objects.
 */
package com.galnovik.home;

import android.view.View;

public interface IViewFactory {
	public View createView(int layoutResId);
	public BaseView setBaseView(View view);
}
