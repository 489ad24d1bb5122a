/*
 * Shows an about page. onCreate inflates the layout, then viewInit loads a server page into a
 * WebView and wires the back button to close the screen.
 */
package com.galnovik.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;

/**
 *  关于界面
 *
 */
 
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	
	private Button back;
	WebView aboutinfo;
	/**
	 * Built when the activity instance is created, from the host UrlFactory returns at that
	 * moment.
	 */
	String url = UrlFactory.GetHost() + "/api.php/Data/aboutus";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);
		
		datainit();
		viewInit();
		
	}
	public void datainit(){
	}
	public void viewInit(){
		
		back = (Button)findViewById(R.id.back);
		aboutinfo = (WebView)findViewById(R.id.aboutinfo);
		
		//webview加载网页
		aboutinfo.loadUrl(url);
		//添加监听
		back.setOnClickListener(this);
	}
	

	@Override protected void onDestroy() {
		// Removes this activity from the list inherited from BaseActivity before the base teardown
		// runs.
		list.remove(this);
		System.gc();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		this.finish();
		System.gc();
		
	}
}
