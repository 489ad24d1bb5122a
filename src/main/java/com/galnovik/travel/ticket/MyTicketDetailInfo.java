/*
 * Shows one ticket detail screen: a back button, a title and an HTML body, both taken from the
 * launching Intent's extras. onCreate calls initData first, which finds the views and reads the
 * extras into the url field. showWebViewInfo then wraps that text between Constant.START_TAGS and
 * Constant.END_TAGS and renders it in the WebView as inline HTML. The back button finishes the
 * activity.
 */
package com.galnovik.travel.ticket;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.http.util.Constant;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;

public class MyTicketDetailInfo extends BaseActivity implements View.OnClickListener,LoadingListener {
	private WebView my_htmlview;
	private Button book_details_back;
	private TextView book_details_title;

	/**
	 * Holds the HTML body to render, not an address; showWebViewInfo passes it to
	 * loadDataWithBaseURL as the page data.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_ticketinfo_detail);
		initData();
		// Depends on initData having run, since that sets both my_htmlview and url.
		showWebViewInfo(my_htmlview, url);
	}
	private void initData() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		book_details_back.setOnClickListener(this);
		book_details_title= (TextView) findViewById(R.id.book_details_title);
		
		my_htmlview = (WebView) findViewById(R.id.my_htmlview);

		Bundle bundle =this.getIntent().getExtras();
		// The extras bundle is read without a null check, so the launching Intent must carry
		// extras.
		url = bundle.getString("url");
		book_details_title.setText(bundle.getString("newsBarTitle"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void loadingWeb(final WebView web, String url) {
		WebSettings webSettings = web.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultFontSize(22 * 2);
		web.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
	}
	
	/**
	 * 
	 * 显示网页
	 * 
	 */
	private void showWebViewInfo(WebView content, String url) {
		// A null or empty body loads nothing, so the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Colour 0 is fully transparent ARGB, so the layout behind the WebView shows through.
			content.setBackgroundColor(0);// 设置背景色
			content.getSettings().setJavaScriptEnabled(true);// 允许JavaScript执行
			content.getSettings().setLoadWithOverviewMode(true);
			// 滚动条
			content.setVerticalScrollBarEnabled(false);
			content.setVerticalScrollbarOverlay(false);
			content.setHorizontalScrollBarEnabled(false);
			content.setHorizontalScrollbarOverlay(false);
			// 表格
			if (url.indexOf("<table") == -1) {
				content.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 只适合单栏式表格
			}
			content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条
			StringBuffer sb = new StringBuffer();
			sb.append(Constant.START_TAGS);
			sb.append(url.trim());
			sb.append(Constant.END_TAGS);
			// 设置背景透明
			content.setBackgroundColor(0);
			content.loadDataWithBaseURL(null, sb.toString(),
					"text/html", "utf-8", null);
			content.setWebViewClient(new WebViewClient() {
				
				@Override
				public void onPageFinished(WebView view, String url) {
					
					super.onPageFinished(view, url);
				}
			});
			
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void OnRetryClick() {
		
	}

}
