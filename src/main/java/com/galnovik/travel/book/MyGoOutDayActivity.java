/*
 * Screen that only runs BaseActivity's onCreate and sets no layout of its own.
 */
package com.galnovik.travel.book;

import android.os.Bundle;

import com.galnovik.baseactivity.BaseActivity;

public class MyGoOutDayActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
