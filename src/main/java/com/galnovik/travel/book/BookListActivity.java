/*
 * Lists travel agencies near the user and opens a booking screen for the one tapped. onCreate sets
 * up the title bar, a loading prompt and the list, then starts a Baidu LocationClient with a
 * MyLocationListener that gets this activity. setCoordinatePoint stores coordinates, and
 * doLoadData sends them with the agency type and user id in a GetTravelAgencyScene. OnSuccess
 * fills the adapter, OnFailed shows an error, and OnRetryClick sends the request again.
 */
package com.galnovik.travel.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.book.logic.GetTravelAgencyItem;
import com.galnovik.travel.book.logic.GetTravelAgencyItems;
import com.galnovik.travel.book.logic.GetTravelAgencyScene;
import com.galnovik.travel.book.map.MyLocationListener;
import com.galnovik.travelagencysearch.TravelAgencySearchActivity;

import java.util.ArrayList;

public class BookListActivity extends BaseActivity implements View.OnClickListener,
LoadingListener, AdapterView.OnItemClickListener, OnSceneCallBack
{
	//**基础变量****
	public int DataSizePerPage = 10;//每次请求的数据条数
	
	//**对象变量****
	Button goBack, goNext,book_list_home;
	ListView bookList;
	LoadingHelper loadingHelper;
	BookListAdapter bookAdapter;
	Intent intent;
	
	/**
	 * Replaced in viewInit by the application's myborder value as text; it is sent as the agency
	 * type and passed on as "border".
	 */
	String agencyType="1";
	String mLatitude = "",mLongitude = "";
	String news_id = "";
	
	//用于定位
	LocationClient mLocationClient= null;
	MyLocationListener myListener = null;
	
	//旅行社请求
	GetTravelAgencyScene agencyScene = null;
	GetTravelAgencyItems agencyItems = null;
	GetTravelAgencyItem agencyItem = null;
	ArrayList<GetTravelAgencyItem> al_agencyname;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_list_layout);
		
		titleInit();	
		loadInit();
		viewInit();
		getMyLocation();
	}
	
	/**
	 * 导航条部分UI 初始化
	 */
	private void titleInit()
	{
		goBack = (Button)findViewById(R.id.book_list_back);
		goNext = (Button)findViewById(R.id.book_list_home);
		goBack.setOnClickListener(this);
		goNext.setOnClickListener(this);
	}
	
	/**
	 * 控制UI部分初始化
	 */
	private void loadInit()
	{
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), 
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}
	
	/**
	 * 页面UI 初始化
	 */
	private void viewInit()
	{	
		agencyType = BtAPP.getInstance().myborder+"";
		news_id = getStringByKey("newsId");
		
		book_list_home = (Button)findViewById(R.id.book_list_home);
		book_list_home.setVisibility(View.VISIBLE);
		
		bookList = (ListView)findViewById(R.id.book_list_view);
		bookAdapter = new BookListAdapter(this);
		bookList.setAdapter(bookAdapter);
		bookList.setOnItemClickListener(this);
	}
	
	private void getMyLocation(){
		// 声明LocationClient类
		mLocationClient = new LocationClient( this );
		myListener = new MyLocationListener(this ,mLocationClient);
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
	}
	
	/**
	 * Coordinates are kept as strings and sent unchanged by doLoadData; until this is called both
	 * are empty.
	 */
	public void setCoordinatePoint(String latitude, String longitude)
	{
		mLatitude = latitude;
		mLongitude = longitude;
	}
	
	public void doLoadData()
	{
		if(agencyScene == null)
		{
			agencyScene = new GetTravelAgencyScene();
			// Longitude goes before latitude in this call. After sending, the location listener is
			// unregistered, so later fixes no longer reach it.
			agencyScene.doScene(this, mLongitude, mLatitude,agencyType,AccountManager.getinstance().getUserId());
			//取消定位监听
			mLocationClient.unRegisterLocationListener(myListener);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.book_list_back:
				finish();
				break;
			case R.id.book_list_home:
				intent = new Intent(this, TravelAgencySearchActivity.class)
				.putExtra("border", agencyType)
				.putExtra("news_id", news_id);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void OnRetryClick() {
		// Old rows are cleared before reloading; the request is only sent again because OnFailed
		// left agencyScene null.
		if (bookAdapter != null)
			bookAdapter.clear();
		loadingHelper.ShowLoading();
		doLoadData();
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) 
	{
		agencyScene = null;
		loadingHelper.ShowError(info);
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		loadingHelper.HideLoading(View.GONE);
		agencyScene = null;
		agencyItems = (GetTravelAgencyItems) data;
		
		// A null or empty list shows the empty-data prompt.
		if(agencyItems == null||agencyItems.items == null||agencyItems.items.size()<=0)
		{
			loadingHelper.ShowEmptyData();
			return;
		}
		if(agencyItems.items != null && agencyItems.items.size() == 0)
		{
			loadingHelper.ShowEmptyData();
			return;
		}
		// The list is also kept on the BtAPP instance, so it outlives this screen.
		BtAPP.getInstance().al_agencyInfo = agencyItems.items;
		// Each successful load replaces the rows rather than appending to them.
		bookAdapter.clear();
		bookAdapter.addItems(agencyItems.items);//添加数据
		// Fewer than DataSizePerPage rows means everything arrived: 7 agencies show the finished
		// toast, 10 do not.
		if(agencyItems.items.size() < DataSizePerPage)
			showShortToast(R.string.loading_data_finished);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Booking needs a logged-in user; otherwise only a dialog appears and no screen opens.
		if(!AccountManager.getinstance().isLogin()){
			showToastDialog("温馨提示","未登录用户不能下订单，请先登录！");
		}else{
			intent = new Intent(this, BookDetailsActivity.class);
			// agency_id is an int, since BookListAdapter stores it in an int field, so "" + makes
			// it a String extra.
			intent.putExtra("agency_id", "" + bookAdapter.getItem(position).agency_id);
			intent.putExtra("news_id", news_id);
			intent.putExtra("border", agencyType);
			startActivity(intent);
		}
	}
}
