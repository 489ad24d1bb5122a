package com.galnovik.travel.thirdchild;

import android.content.Context;
import android.util.AttributeSet;

import com.travel.custompulllsit.NoScrollGridView;

/**
 * The grid of sub-columns inside a list row: a grid at the full height of its rows.
 */
public class ChildColumnGridView extends NoScrollGridView {

	public ChildColumnGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
