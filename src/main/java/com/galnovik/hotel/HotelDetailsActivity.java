/*
 * Shows one hotel's details, fetched by the "hotelId" extra from the HotelDetail endpoint. The
 * request adds the user type when the user is logged in. LoadingHelper shows the loading, error
 * and empty states, and its retry callback repeats the same request. A successful reply with
 * status 1 fills the name, renders the HTML description in a WebView and builds a facility grid
 * from the space-separated equipment string, then swaps the progress layout for the content.
 */
package com.galnovik.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.adapter.GridViewFacilityAdapter;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.GetHotelDetail;
import com.galnovik.http.util.Constant;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.travel.custompulllsit.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelDetailsActivity extends BaseActivity implements View.OnClickListener, LoadingListener{

	private Button book_details_back;
	private TextView tv_name;
	private WebView webView;
	private NoScrollGridView gridView;
	private TextView tv_content;
	private ScrollView sl_content;
	private LinearLayout ll_progress;
	private String mobile="";
	private GridViewFacilityAdapter adapter;
	private LoadingHelper loadingHelper;
	/**
	 * Kept so OnRetryClick can repeat the request without reading the Intent again.
	 */
	private String hotelId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details);
		initView();
	};

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		webView = (WebView) findViewById(R.id.webView);
		sl_content = (ScrollView) findViewById(R.id.sl_content);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		// initLoad must run before initListener, which registers this activity on loadingHelper;
		// intData comes last so the loading view is already visible while the request runs.
		initLoad();
		initListener();
		intData();
	}

	private void initListener() {
		book_details_back.setOnClickListener(this);
		loadingHelper.SetListener(this);
	}

	private void intData() {
		hotelId = getIntent().getExtras().getString("hotelId");
		if(AccountManager.getinstance().isLogin())
			getHotelDetail(hotelId, AccountManager.getinstance().getUsertype());
		else
				getHotelDetail(hotelId);
	}
	
	private void initLoad()
	{
		// The prompt views are looked up from the root view, not inside sl_content.
		loadingHelper = new LoadingHelper(this, sl_content.getRootView().findViewById(R.id.loading_prompt_linear),
				sl_content.getRootView().findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
	}

	/**
	 * 初始化酒店详情接口
	 * 
	 * @param hotels
	 */
	private void initHotelDetail(GetHotelDetail hotels) {
		if (null != hotels) {
			
			VerificationUtil.setViewValue(tv_name, hotels.getName());
			// 加载webview
			showWebViewInfo(webView, hotels.getContent());
			// 设施
			if (!TextUtils.isEmpty(hotels.getEquip())) {
				// Each space-separated token becomes one grid cell; doubled spaces give empty
				// cells, because split keeps empty strings between separators.
				String[] equipstr=hotels.getEquip().split(" ");
				if (equipstr!=null) {
					adapter = new GridViewFacilityAdapter(this, equipstr);
					gridView.setAdapter(adapter);
				}
			}
		}

	}

	/** 加载webview */
	private void showWebViewInfo(WebView content, String html) {
		// An empty description leaves the WebView unconfigured and unloaded, so the progress
		// layout is hidden only by the status 1 branch of the request callback.
		if (!TextUtils.isEmpty(html)) {
			content.setBackgroundColor(0);
			content.getSettings().setJavaScriptEnabled(true);
			content.getSettings().setLoadWithOverviewMode(true);
			content.setVerticalScrollBarEnabled(false);
			content.setVerticalScrollbarOverlay(false);
			content.setHorizontalScrollBarEnabled(false);
			content.setHorizontalScrollbarOverlay(false);

			// Single-column layout reflows text to screen width; it is applied only when the HTML
			// contains no "<table", so tables keep their own layout.
			if (html.indexOf("<table") == -1) {
				content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			}
			content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 让滚动条不占空间
			// The HTML fragment is wrapped between the fixed start and end tag constants to make a
			// full page before loading.
			StringBuffer sb = new StringBuffer();
			sb.append(Constant.START_TAGS);
			sb.append(html.trim());
			sb.append(Constant.END_TAGS);

				
				content.setBackgroundColor(0);
				// Loaded as an inline string with no base URL, so relative links in the HTML have
				// nothing to resolve against.
				content.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

				content.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						ll_progress.setVisibility(View.GONE);
						sl_content.setVisibility(View.VISIBLE);

					}
				});
		}
	}

	/**
	 * 获取详情
	 */
	private void getHotelDetail(String hotelId, String type) {
		if (TextUtils.isEmpty(hotelId)) {
			loadingHelper.ShowError("酒店ID为空");
			return;
		}
		HttpGetData getData = HttpGetData.getInstance(HotelDetailsActivity.this);
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("id", hotelId);
		// An empty type, as passed by the one-argument overload, omits "usertype" from the POST
		// body.
		if (!TextUtils.isEmpty(type)) {
			paramMap.put("usertype", type);
		}

		getData.postData(UrlFactory.GetHost() + "/api.php/Data/HotelDetail", paramMap, new HttpGetData.GetResponseListener() {
			@Override
			public void getObject(Object hotelsget) {
				if (hotelsget != null) {

					GetHotelDetail hotels = (GetHotelDetail) hotelsget;
					// Only status 1 counts as success; any other status shows the reply's info
					// text as an error, and a null reply shows the empty-data state.
					if (1 == hotels.getStatus()) {
						initHotelDetail(hotels);
						ll_progress.setVisibility(View.GONE);
						sl_content.setVisibility(View.VISIBLE);
					} else {
				
						loadingHelper.ShowError(hotels.getInfo());
					}

				} else {
				
					loadingHelper.ShowEmptyData();
				}
			}

			@Override
			public void getError(String error) {
				loadingHelper.ShowError(error);
			}

			@Override
			public <T extends Response> void getArrayList(ArrayList<T> data) {
			
			
			}
		}, GetHotelDetail.class);

	}
	/**
	 * 获取详情
	 */
	private void getHotelDetail(String hotelId) {
		getHotelDetail(hotelId,"");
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
		// Puts the progress layout back and hides the content before asking again, with the same
		// login-dependent choice of overload as intData.
		ll_progress.setVisibility(View.VISIBLE);
		sl_content.setVisibility(View.GONE);
		loadingHelper.ShowLoading();
		if(AccountManager.getinstance().isLogin())
			getHotelDetail(hotelId, AccountManager.getinstance().getUsertype());
		else
				getHotelDetail(hotelId);
		
	}
}
