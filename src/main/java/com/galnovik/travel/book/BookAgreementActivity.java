/*
 * Shows a booking agreement: a title text and a WebView that loads, as a URL, whatever
 * getStringByKey returns for "intro", plus a back button that finishes the screen.
 */
package com.galnovik.travel.book;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.signaltraveltheworld.R;

public class BookAgreementActivity extends BaseActivity implements View.OnClickListener{
	TextView titleText;
	Button goBack;
	WebView introText;
	String titleString = "";
	String introString = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_agreement_layout);
		// Must run before viewInit, which writes into titleText; with the calls reversed,
		// titleText would still be null at setText.
		titleInit();
		viewInit();
	}
	
	/**
	 * 页面UI 初始化
	 */
	private void viewInit()
	{
		introText = (WebView)findViewById(R.id.book_agreement_intro);
		titleString = getStringByKey("title");
		introString = getStringByKey("intro");
		titleText.setText(titleString);
		// The intro value goes straight to loadUrl, so it has to be a loadable address rather than
		// page text.
		introText.loadUrl(introString);
	}
	
	/**
	 * 导航条部分UI 初始化
	 */
	private void titleInit()
	{
		titleText = (TextView)findViewById(R.id.book_agreement_title);
		goBack = (Button)findViewById(R.id.book_agreement_back);
		goBack.setOnClickListener(this);
	}
		
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.book_agreement_back:
				finish();
				break;
			default:
				break;
		}
	}
}
