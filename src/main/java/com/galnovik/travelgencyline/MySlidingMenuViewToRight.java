package com.galnovik.travelgencyline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Side-by-side panels wider than the screen: openMenu() slides the right-hand panel in,
 * closeMenu() slides back to the left one.
 */
public class MySlidingMenuViewToRight extends HorizontalScrollView {

	/** The screen width, set by the screen before the menu is used. */
	public static int SYS_SCREEN_WIDTH;

	public MySlidingMenuViewToRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void openMenu() {
		smoothScrollTo(SYS_SCREEN_WIDTH, 0);
	}

	public void closeMenu() {
		smoothScrollTo(0, 0);
	}
}
