/*
 * Shows a paged, pull-to-refresh list of tickets for the column id and title passed in the
 * starting intent, filtered by a city, with an ad banner above the list. onCreate runs viewInit,
 * then datainit (which needs the ListView found by viewInit), then doLoadData, which starts a
 * GetTicketListScene whose answer comes back through OnSuccess or OnFailed. The field thirdScene
 * holds the request in flight: it blocks duplicate loads, and callbacks for any other scene are
 * dropped. A city change, a retry, a broadcast or a refresh resets currentPage to 1 and reloads.
 * After the first non-empty result, updatead builds the banner once and a background thread
 * rotates it every 3 seconds until onDestroy.
 */
package com.galnovik.travel.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.hotel.CityListActivity;
import com.galnovik.hotel.SearchCityActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.City;
import com.galnovik.signaltraveltheworld.MyViewPagerAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.ticket.adapter.TicketListAdapter;
import com.galnovik.travel.ticket.model.TicketListModel;
import com.galnovik.travel.ticket.parsejson.TicketParserItems;
import com.galnovik.travel.ticket.scence.GetTicketListScene;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TicketListActivity extends BaseActivity implements
		OnSceneCallBack, LoadingListener {

	/**
	 * The city list must answer request 14 with result 24 before the city is taken. For request
	 * 44, the search result is taken whatever its result code.
	 */
	private static final int REQUESTCODE_CITY_BY_TICKET = 14;
	private static final int RESULTCODE_CITY_BY_TICKET = 24;
	private static final int REQUESTCODE_SEARCH_TICKET = 44;
	private static final int RESULTCODE_SEARCH_TICKET = 34;
	
	private Button hotline_back;
	private LinearLayout location_layout;
	private PullDownRefreshView mPullDownList;
	private ListView mList;
	private LoadingHelper loadingHelper;
	private Handler handler;
	/**
	 * Non-null while a list request is outstanding; compared by identity in OnSuccess and
	 * OnFailed.
	 */
	GetTicketListScene thirdScene;
	private TicketListAdapter hotLineAdapter;
	
	private TextView localTitle;
	private String localCity;
	private ImageView mysearch;
	private TextView hotline_title;
	private List<TicketListModel> listdata;
    private Intent intent;
    
	ViewPager viewpager;
	private LinearLayout line_viewPager;
	MyViewPagerAdapter viewPagerAdapte;
	public boolean ishavead ;
	String[] menuimage;
	ImageView[] imageviews;
    ViewGroup viewgroup;
	public ArrayList<String> adImageUrl = new ArrayList<String>();
	ArrayList<String> adImageid = new ArrayList<String>();
	ArrayList<String> adinfo_type = new ArrayList<String>();

	public int currentPage = 1;
	/**
	 * Page size: a reply shorter than this is treated as the last page.
	 */
	private final int defaultLoadDataCount = 8;
	private Receiver myreceiver = null;
	/**
	 * Read by the banner thread on every loop pass; volatile so the false set in onDestroy becomes
	 * visible to that thread.
	 */
	private volatile boolean isContinue = true;
	private List<View> views = new ArrayList<View>();
	/**
	 * Current banner index, written by the banner thread and by page swipes on the main thread.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	List<TicketListModel> list_data = new ArrayList<TicketListModel>();
	/**
	 * Set false only by a city change, so that an empty answer for the new city also empties the
	 * shown list.
	 */
	private boolean isLoad=true;
	String titleString;
	String colid;
	int mystatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_list_layout);

		viewInit();
		datainit();
		doLoadData();
	}

	public void viewInit() {
		
		line_viewPager = (LinearLayout)findViewById(R.id.viewPager);
		viewgroup = (ViewGroup)findViewById(R.id.viewGroup);
		colid = getIntent().getStringExtra("colid");
		titleString = getIntent().getStringExtra("title");
		
		localCity = AccountManager.getinstance().getSelect_province();

		localCity = AccountManager.getinstance().getCurr_city();
		if (localCity == null) {
			localCity = "";
		}
		
		hotelgridItem_status = getIntent().getIntExtra(
				"hotelgridItemnum", -1);

		hotline_back = (Button) findViewById(R.id.hotline_back);
		hotline_title = (TextView) findViewById(R.id.third_newslist_title);
		if (!Util.IsEmpty(titleString)) {
			hotline_title.setVisibility(View.VISIBLE);
			hotline_title.setText(titleString);
		}
		hotline_back.setOnClickListener(onClickListener);

		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		location_layout.setOnClickListener(onClickListener);

		localTitle = (TextView) findViewById(R.id.third_local_title);
		// An empty current city shows the default title and sends an empty city with the request.
		if (localCity.equals("") || localCity == null) {
			localTitle.setText("武汉市");
		} else {
			doCity();
		}
		mysearch = (ImageView) findViewById(R.id.mysearch);
		mysearch.setOnClickListener(onClickListener);
		loadInit();
		mPullDownList = (PullDownRefreshView) findViewById(R.id.pull_down_up_list);
		mList = (ListView) findViewById(R.id.list);
		mList.setOnItemClickListener(onItemClickListener);

		mPullDownList
				.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {

					@Override
					public void onRefresh() {
						// The reload is posted to the list view, so it runs on the main thread
						// after the pull gesture. Nothing is requested while an earlier load is
						// still outstanding.
						mPullDownList.post(new Runnable() {
							public void run() {
								mPullDownList
										.initListFootView(hotLineAdapter);
								mPullDownList.setOnLoadState(false, true);
								if (thirdScene == null) {
									currentPage = 1;
									doLoadData();
								}
							}
						});
					}

				}, 0);
		mPullDownList
				.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// currentPage was already advanced by the last full page in OnSuccess, so
						// this fetches the next page.
						mPullDownList.setOnLoadState(false, false);
						if (thirdScene == null) {
							doLoadData();
						}
					}
				});
	}

	/**
	 * Matches the first two characters of localCity against the names of the cities stored in
	 * AccountManager. On the first name that contains them, the title shows localCity as it was,
	 * and localCity becomes the full stored name that is sent with requests. If no name matches in
	 * a non-empty list, the default title is shown and the city is cleared. A null or empty list
	 * leaves both unchanged.
	 */
	private void doCity() {
		
		String splitCity = localCity.substring(0, 2);
		ArrayList<City> areaList = AccountManager.getinstance().getCitys();
		if(areaList!=null){
			for (int i = 0; i < areaList.size(); i++) {
				if (areaList.get(i).getName().contains(splitCity)) {
					localTitle.setText(localCity);
					localCity = areaList.get(i).getName();
					return;
				}
			}
			// no known city matches: fall back to the default city
			if (!areaList.isEmpty()) {
				localTitle.setText("武汉市");
				localCity = "";
			}
		}
	}

	private void loadInit() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}

	/**
	 * A non-null thirdScene marks a request in flight, so a second call is ignored until OnSuccess,
	 * OnFailed or a city change clears it; an answer to an older request is ignored. The page
	 * sent is currentPage, which OnSuccess advances.
	 */
	private void doLoadData() {
		if (thirdScene == null) {
			
			thirdScene = new GetTicketListScene();
			// The page goes out as a decimal string, so page 2 is sent as "2".
			thirdScene.doScene(this, colid,
					currentPage + "", localCity,"",AccountManager.getinstance().getUsertype());
		}
	}

	/**
	 * Does its work only once, while viewpager is null, so later results do not rebuild the
	 * banner. Each ad gets a full-width image tagged with its index and a 10x10 pixel indicator
	 * dot, the first one red.
	 */
	private void updatead() {
		if (viewpager == null) {
			viewpager = new ViewPager(this);
			DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = getWindowManager().getDefaultDisplay().getHeight();
            int width = getWindowManager().getDefaultDisplay().getWidth();
            if(!ishavead){
	            line_viewPager.setVisibility(View.GONE);
            }else{
	            // One fifth of the screen height: on a 1920-pixel-high display the banner is 384
	            // pixels tall.
	            viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels*1/5));
            }
			line_viewPager.addView(viewpager);
			if (adImageUrl == null && adImageid == null) {
				return;
			}
			imageviews = new ImageView[adImageUrl.size()];
			for (int i = 0; i < adImageUrl.size(); i++) {
				ImageView imageview = new ImageView(this);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(
						adImageUrl.get(i), imageview,
						BtAPP.getInstance().getAdOption());
				imageview.setTag(i);
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Object obj = view.getTag();

						// The tag is the ad's index in the three parallel lists. An ad whose id is
						// "0" ignores taps.
						int mpos = Integer.parseInt(view.getTag().toString());
						if (!adImageid.get(
								Integer.parseInt(view.getTag().toString()))
								.equals("0")) {
							Log.e("tag", view.getTag() + "---------------------");
							Intent intent = null;
							try {
								if (adinfo_type.get(
										Integer.parseInt(view.getTag()
												.toString())).equals("1")) {
									intent = new Intent(
											TicketListActivity.this,
											DetailsContentView.class);
									intent.putExtra(
											"newsId",
											adImageid
													.get(Integer
															.parseInt(view
																	.getTag()
																	.toString())));
									intent.putExtra(
											"adinfo_type",
											adinfo_type
													.get(Integer.parseInt(view.getTag().toString())));
								} else if (adinfo_type.get(
										Integer.parseInt(view.getTag()
												.toString())).equals("3")) {
									intent = new Intent(
											TicketListActivity.this,
											BookHotelActivity.class);
									intent.putExtra(
											"hotelId",
											String.valueOf(adImageid
													.get(Integer
															.parseInt(view
																	.getTag()
																	.toString()))));

								}else if (adinfo_type.get(
										Integer.parseInt(view.getTag()
												.toString())).equals("2")) {
									String abc = adImageid.get(Integer.parseInt(view.getTag().toString()));
									intent = new Intent(
											TicketListActivity.this,
											BookTicketActivity.class);
									intent.putExtra(
											"id",String.valueOf(adImageid
													.get(Integer
															.parseInt(view
																	.getTag()
																	.toString()))));

								
								}
								startActivity(intent);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				});
				views.add(imageview);

				ImageView imageView = new ImageView(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(10, 10);
				imageView.setLayoutParams(layoutParams);
				imageviews[i] = imageView;
				if (i == 0) {
					imageviews[i]
							.setBackgroundResource(R.drawable.content_red_point);
				} else {
					imageviews[i]
							.setBackgroundResource(R.drawable.content_white_point);
				}
				viewgroup.addView(imageviews[i]);

			}

			// A single ad needs no position indicator, so the dot row is hidden but keeps its
			// space.
			if(views.size()==1){
				viewgroup.setVisibility(View.INVISIBLE);
			}
			if(viewPagerAdapte==null){
				viewPagerAdapte = new MyViewPagerAdapter(views,this,adImageid);
			}
			viewpager.setAdapter(viewPagerAdapte);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					atomicInteger.getAndSet(position);
					// After the loop, the dot at position is red and every other dot is white.
					for (int i = 0; i < imageviews.length; i++) {	
						imageviews[position].setBackgroundResource(R.drawable.content_red_point);
						if (position != i) {
							imageviews[i].setBackgroundResource(R.drawable.content_white_point);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// auto-advances the ad banner
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isContinue) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(atomicInteger.get());
							atomicOption();
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and the page
	 * switch runs on the UI thread, not on the banner thread.
	 */
	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(msg.what);
		}
	};
	/**
	 * Moves the banner index forward and goes back to the first once it passes the last
	 * indicator. It then waits 3 seconds before the next advance.
	 */
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		// With 3 dots, index 2 becomes 3, which is greater than 2, so it wraps to 0.
		if (atomicInteger.get() > imageviews.length - 1) {
			atomicInteger.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}
	public void datainit() {
		
		// Any "com.ticket.update" broadcast reloads the list from page 1. It is unregistered in
		// onDestroy.
		myreceiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ticket.update");
		registerReceiver(myreceiver, filter);
		
		handler = new Handler();
		listdata = new ArrayList<TicketListModel>();
		hotLineAdapter = new TicketListAdapter(this);
		int size = listdata.size();
		if(size>0){
		
			for(int i=0;i<size;i++){
				Log.i("tag", listdata.get(i).cost);
			}
		}
		// The adapter shares this list object, so later changes to listdata are what the ListView
		// shows.
		hotLineAdapter.setListdata(listdata);
		mList.setAdapter(hotLineAdapter);

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			intent = new Intent(TicketListActivity.this,
					BookTicketActivity.class);
			intent.putExtra("colid", colid);
			// The position indexes listdata, the same list the adapter displays.
			intent.putExtra("id", String.valueOf(listdata.get(position).getId()));
			intent.putExtra("ticketTitle", listdata.get(position).getTitle());
			startActivityForResult(intent, 1002);
			TicketListActivity.this.overridePendingTransition(
					R.anim.alpha_have_no, R.anim.alpha_no_have);
		}
	};

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		if (netScene != thirdScene) {
			return;
		}
		// Clearing the guard lets a retry or a refresh start a new request. The error view's retry
		// action calls OnRetryClick.
		thirdScene = null;
		mPullDownList.setOnLoadState(false, false);
		mPullDownList.finishRefreshing();
		loadingHelper.ShowError(info);
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		if (netScene != thirdScene) {
			return;
		}

		// The ad string holds entries separated by ";", each entry "url,id,type". For example,
		// "a.png,12,1;b.png,0,2" adds urls a.png and b.png, ids 12 and 0, and types 1 and 2. One
		// entry without ";" is split on "," directly. The lists grow on every success, but only
		// the first banner build reads them.
		if (BaseJsonItem.ad != null) {

			if (BaseJsonItem.ad.length() > 0) {
				ishavead = true;
				if (BaseJsonItem.ad.contains(";")) {

					menuimage = BaseJsonItem.ad.split(";");

					for (int i = 0; i < menuimage.length; i++) {
						String[] temp = menuimage[i].split(",");
						adImageUrl.add(temp[0]);
						adImageid.add(temp[1]);
						adinfo_type.add(temp[2]);
					}
				} else {
					if (BaseJsonItem.ad.contains(",")) {
						menuimage = BaseJsonItem.ad.split(",");
						adImageUrl.add(menuimage[0]);
						adImageid.add(menuimage[1]);
						adinfo_type.add(menuimage[2]);
					}
				}
				mystatus = ((TicketParserItems) data).status;
			} 
		}

		mPullDownList.finishRefreshing();
		loadingHelper.HideLoading(View.GONE);

		thirdScene = null;
		// The previous reply's items were already copied into listdata, so emptying that list does
		// not change what the adapter shows.
		if (list_data != null) {
			list_data.clear();
		}
		list_data = ((TicketParserItems) data).items;
		
		// An empty reply removes the load-more footer. The empty view is shown on page 1, or after
		// a city change even when later pages were loaded.
		if (list_data == null || list_data.isEmpty()) {
			if (currentPage == 1) {
				loadingHelper.ShowEmptyData();
			}
			Toast.makeText(this, "没有数据！", Toast.LENGTH_SHORT).show();
			if(!isLoad){
				listdata.clear();
				hotLineAdapter.setListdata(listdata);
				loadingHelper.ShowEmptyData();
			}
			mPullDownList.removeListFootView();

			return;
		}

		TicketListModel item;
		// Page 1 replaces the shown items instead of appending to them, so a refresh does not
		// duplicate rows.
		if (currentPage == 1) {
			listdata.clear();
		}

		int count = list_data.size();
		// A full page of 8 advances currentPage and keeps the footer for load-more. For example, 8
		// items on page 1 move currentPage to 2, and a later reply of 3 items removes the footer
		// while the page stays at 2.
		if (count < defaultLoadDataCount) {
			mPullDownList.removeListFootView();
		} else {
			currentPage++;
			isLoad=true;
			mPullDownList.setOnLoadState(false, false);
			mPullDownList.initListFootView(hotLineAdapter);

		}
		
		for (int i = 0; i < count; i++) {
			item = new TicketListModel();
			item = list_data.get(i);
			listdata.add(item);
		}
		
		hotLineAdapter.notifyDataSetChanged();
		hotLineAdapter.setListdata(listdata);
		// Runs only after a non-empty reply, so the banner appears with the first listed tickets.
		updatead();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hotline_back:
				finish();
				break;
			case R.id.location_layout:
				// The chosen city comes back through onActivityResult under
				// REQUESTCODE_CITY_BY_TICKET.
				intent = new Intent();
				intent.setClass(TicketListActivity.this, CityListActivity.class);
				startActivityForResult(intent, REQUESTCODE_CITY_BY_TICKET);
				break;
			case R.id.mysearch:
				intent = new Intent();
				intent.putExtra("colid", colid);
				intent.setClass(TicketListActivity.this, SearchCityActivity.class);
				
				startActivityForResult(intent, REQUESTCODE_SEARCH_TICKET);
				break;
			default:
				break;
			}
		}
	};
	int hotelgridItem_status;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A city picked from the list or found by the search reloads the spots of that city.
		if ((requestCode == REQUESTCODE_CITY_BY_TICKET && resultCode == RESULTCODE_CITY_BY_TICKET
				|| requestCode == REQUESTCODE_SEARCH_TICKET) && data != null) {

			String selectCity = data.getStringExtra("select_city");
			// Picking the city already shown does nothing. Otherwise the shown list is emptied and
			// the guard is dropped, so a new page-1 request starts even if one is in flight, and
			// the older answer is then ignored.
			if (!localTitle.getText().equals(selectCity)) {
				localTitle.setText(selectCity);
				localCity = selectCity;
				isLoad=false;
				if(listdata!=null){
					listdata.clear();
					hotLineAdapter.setListdata(listdata);
				}
				loadingHelper.ShowLoading();
				currentPage = 1;
				thirdScene = null;
				doLoadData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnRetryClick() {
		// Reloads from page 1. doLoadData does nothing if a request is still outstanding.
		mPullDownList.initListFootView(hotLineAdapter);
		mPullDownList.setOnLoadState(false, false);
		currentPage = 1;
		loadingHelper.ShowLoading();
		doLoadData();
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a non-empty "ticketupdate" extra triggers the reload.
			String update = intent.getExtras().getString("ticketupdate");

			if (!TextUtils.isEmpty(update)) {

				mPullDownList.initListFootView(hotLineAdapter);
				mPullDownList.setOnLoadState(false, false);
				currentPage = 1;
				loadingHelper.ShowLoading();
				doLoadData();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner thread.
		isContinue = false;
		if (myreceiver != null) {
			unregisterReceiver(myreceiver);
		}
	}
}
