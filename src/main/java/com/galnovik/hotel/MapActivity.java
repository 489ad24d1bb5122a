/*
 * Shows one location on a map. The coordinates, a marker label and a page title arrive as string
 * extras, and the decimal degrees are scaled into integer microdegree GeoPoints for a single
 * marker that the map is centred on. onCreate takes the shared map manager from the application
 * class before inflating the layout. It then runs initView, initData, initMap and initOverlay in
 * that order. The manager and the MapView are started, paused and destroyed along with the
 * activity lifecycle.
 */
package com.galnovik.hotel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.http.util.ShowToast;
import com.galnovik.signaltraveltheworld.R;

/**
 * 此类用于显示地图
 * 
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

	private Button book_details_back;
	private TextView home_title;
	public static final int WEIDU = 1000000;
	private MapView mMapView = null; // 地图View
	private BMapManager bManager; // 管理地图的引擎

	private MKSearch mSearch = null;

	private MyOverlay mOverlay;
	private OverlayItem mCurItem = null;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;
	private String name;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reuses the manager held by the application class. It is assigned before setContentView
		// inflates the layout that holds the MapView, and onResume and onPause later start and
		// stop it.
		if (bManager == null) {
			bManager = BtAPP.mBMapManager;
		}

		setContentView(R.layout.activity_map);
		initView();
	}

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		home_title = (TextView) findViewById(R.id.home_title);
		mMapView = (MapView) findViewById(R.id.mapView);

		initListener();
		initData();

	}

	private void initListener() {
		book_details_back.setOnClickListener(this);
	}

	private void initData() {
		// Every extra is read from the same Bundle; the coordinates stay as strings until
		// initOverlay parses them.
		longitude = getIntent().getExtras().getString("longitude");
		latitude = getIntent().getExtras().getString("latitude");
		name = getIntent().getExtras().getString("name");
		title = getIntent().getExtras().getString("title");
		// With an empty or missing title the header keeps the text from the layout.
		if (!TextUtils.isEmpty(title)) {
			home_title.setText(title);
		}
		initMap();
	}

	private void initMap() {
		// 地图初始化
		mMapView.getController().setZoom(12); // 设置地图zoom级别
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);

		// 搜索功能相关
		mSearch = new MKSearch();
		// Every callback below is empty, so the reverse-geocode result requested in initOverlay
		// arrives but is not used.
		mSearch.init(bManager, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}
		});
		// Runs only after mSearch is initialised because it calls mSearch.reverseGeocode; calling
		// it earlier would dereference a null search.
		initOverlay();

		mMapView.regMapViewListener(bManager, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onMapLoadFinish() {
				// Only load completion is logged; the other map events are ignored.
				Log.e("mapview", "地图加载完成");
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onGetCurrentMap(Bitmap bitmap) {
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoi) {
			}
		});

		// 刷新地图
		mMapView.refresh();
	}

	/**
	 * 定位到目标位置并向地图添加覆盖物
	 */
	public void initOverlay() {

		// Created once and reused; its default marker is the same icon that is set on each item.
		if (mOverlay == null) {
			mOverlay = new MyOverlay(getResources().getDrawable(
					R.drawable.point_icon), mMapView);
		}

		// Both coordinates are required. If either is empty, no marker is added, the map keeps its
		// default centre, and a toast asks to retry.
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			// 转换经纬度格式
			int lat_goal;
			int lng_goal;
			try {
				// Degrees are scaled by one million and truncated to int, so "39.5" becomes
				// 39500000. If either string fails to parse, both values fall back to 0, which
				// places the point at latitude 0, longitude 0.
				lat_goal = (int) (Double.parseDouble(latitude) * 1000000);
				lng_goal = (int) (Double.parseDouble(longitude) * 1000000);
			} catch (NumberFormatException e) {
				lat_goal = 0;
				lng_goal = 0;
				e.printStackTrace();
			}

			// 定位到目标位置
			GeoPoint gp_goal = new GeoPoint(lat_goal, lng_goal);
			// A missing name is replaced with a default label, and the replacement is written back
			// into the field.
			if (TextUtils.isEmpty(name)) {
				name = "目标位置";
			}
			OverlayItem item = new OverlayItem(gp_goal, name, "");
			item.setMarker(getResources().getDrawable(R.drawable.point_icon));
			mMapView.getController().setCenter(gp_goal);
			mSearch.reverseGeocode(gp_goal);

			// The item goes into the overlay, then the overlay onto the map, and refresh() redraws
			// so the marker appears.
			mOverlay.addItem(item);

			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
		} else {
			ShowToast.showToast(this, "没有获取到目标的地理位置，请稍后重试！");
		}

	}

	/**
	 * Overlay holding the target marker. Tapping an item records it in mCurItem and recentres the
	 * map on its point.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			mCurItem = getItem(index);
			mMapView.getController().setCenter(mCurItem.getPoint());
			// Returning true marks the item tap as handled.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// Returning false leaves taps on empty map area to the map instead of consuming them.
			return false;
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
	protected void onResume() {
		// The shared manager is started before the MapView resumes and is stopped on pause, so the
		// engine is halted while this screen is paused.
		bManager.start();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		bManager.stop();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 释放搜索
		mSearch.destory();
		// 释放地图View
		mMapView.destroy();
		// The search and the MapView are released before the base class tears down the activity.
		super.onDestroy();
	}

}
