package com.galnovik.traveinfo;

import android.app.Activity;
import android.os.Bundle;

/**
 * setContentView is not called, so this screen shows no layout.
 */
public class TravelInfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
