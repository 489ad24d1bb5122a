package com.galnovik.travel.ticket;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.signaltraveltheworld.R;

/**
 * A web page under a title: the page at the "xurl" extra, titled by the "title" extra (the
 * coupon page of the order form, the refund terms of the refund form).
 */
public class MyTicketDetailWeb extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ticketinfo_detail);
		findViewById(R.id.book_details_back).setOnClickListener(this);
		((TextView) findViewById(R.id.book_details_title)).setText(getStringByKey("title"));
		WebView web = (WebView) findViewById(R.id.my_htmlview);
		web.getSettings().setJavaScriptEnabled(true);
		// Links open in this view, not in a browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getStringByKey("xurl"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
