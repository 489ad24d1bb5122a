/*
 * A `GridView` subclass that adds only the constructor used when inflating from XML attributes.
 */
package com.galnovik.firstpagegriditem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
