/*
 * Order view that only hands its host, layout and tab bar to the base view.
 */
package com.galnovik.home;

import com.galnovik.baseactivity.BaseActivity;

public class MyNewOrder extends BaseView {

	public MyNewOrder(BaseActivity context, int layoutId,GalnovikTabbar tab) {
		super(context, layoutId, tab);
	
	}

}
