package com.galnovik.traveinfo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Neither super.onCreate nor setContentView is called, so this screen shows no layout.
 */
public class TravelInfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	}
}
