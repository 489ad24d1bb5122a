package com.galnovik.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rows of words, laid out as WordWrapView does; OnMultipleTVItemClickListener is told of a tap
 * on word i as onMultipleTVItemClick(view, i).
 */
public class MultipleTextView extends WordWrapView {

	/**
	 * Only the XML constructor exists, so the view comes from a layout.
	 */
	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnMultipleTVItemClickListener {
		public void onMultipleTVItemClick(View view, int position);
	}
}
