/*
 * Shows a grid of magazine issues filtered by one of three categories, a scrollable bar of column
 * tabs, and a keyword search list. Grid rows come from the local magazineInfoSQL cache through
 * setlistdata; on a cache miss DoGetBookListScene fetches a page, and onSceneCallBack appends it
 * to data and the cache through loadingData. Column tabs come from the server when online and from
 * newsDBsqlite when offline; either way they are stored in BtAPP's shared barTitleData and drawn
 * by addTopBar. A grid tap goes to login, the download screen or the gallery depending on login
 * state, visitor type and a SharedPreferences marker. Download progress arrives as broadcasts that
 * MyBroadcastReceiver forwards to handler. In onCreate, the bar views must be bound before
 * readSql, and setData must run before viewInit so guideAdapter exists when the grid is given its
 * adapter.
 */
package com.galnovik.bookcitypage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookself.BookSelfActivity;
import com.galnovik.down.face.DownFaceView;
import com.galnovik.down.face.sever.DownLoadService;
import com.galnovik.down.face.sever.MyBroadcastReceiver;
import com.galnovik.firstpagegriditem.DoGetMenuOnsence;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.more.MoreActivity;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.NewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.travel.hot.DoGetNewsListOnscene;
import com.galnovik.travel.hot.TravelHotLine;
import com.galnovik.travelgencyline.TravelGencyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both pull-to-refresh listeners: a header pull reloads page 0 of the current category,
 * and a footer pull requests the next page.
 */
public class BookCityActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private Context context;
	private View contentView;
	private List<BookCityModel> data;
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private BookCityAdapter guideAdapter;
	private Intent intent;
	/**
	 * Debounce flag for grid taps; set by isclick and cleared by a timer 500 ms later.
	 */
	private boolean isExit; 
	private TextView isSearch_btn;
	private EditText editSearch;
	private ListView listView;
	private SearchListAdapter searchLiatAdapter;
	/**
	 * Backing list of searchLiatAdapter; it is cleared and refilled in place, so the adapter keeps
	 * seeing the same object.
	 */
	private List<BookCityModel> listData = new ArrayList<BookCityModel>();
	private Button search;
	/**
	 * Tracks whether the search panel is shown; flipped by each tap on isSearch_btn.
	 */
	private boolean isSearch;
	private LinearLayout searchLiner,layoutsratch,loadingdata;
	private Button clearcontent;
	/**
	 * Screen width in pixels, passed to Tool.sumTextLenght to size each column tab.
	 */
	private int phoneResolution;
	// 用户登录提示
	private LoaginDialog userLoadIng_dialog;
	private View userLoadIng_view;
	private Button bookSelf,more;
	private MyBroadcastReceiver myBroadcastReceiver;
	private TextView nodataView;
	/**
	 * True after a long press has marked an issue; while true, the back key clears the mark
	 * instead of leaving.
	 */
	private boolean isdelete;
	/**
	 * 选择期刊
	 */
	private RadioButton radioButton1,radioButton2,radioButton3;
	private RadioGroup  radioGroup;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout addScrollLiner;
	private TextView colnameloadfail;
	private ProgressBar colnameProgressbar;
	/**
	 * One TextView per barTitleData entry, built in the same order, so a tab's position here is
	 * its index into barTitleData.
	 */
	private List<TextView> topbar;
	List<NewBookCityGridInfo> columnlist;
	//推送初始化
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	/**
	 * Static flag, true only between onResume and onPause, so other classes can test whether this
	 * screen is visible.
	 */
	public static boolean isForeground = false;
	/**
	 * User type value that marks a visitor; visitors are shown a prompt instead of opening an
	 * issue.
	 */
	static final String VISITOR= "1";
	/**
	 * Row count passed to magazineInfoSQL.queryData; it starts at 0 for the first load and is set
	 * to 6 whenever a category is picked or a reload is retried.
	 */
	private int getDatalength = 0;
	/**
	 * Numeric category ids sent to the server and held in chooseIndex; each pairs with the string
	 * style of the same value below.
	 */
	public static final int ALL_MAG_ID = 1;
	public static final int INATION_MAG_ID = 2;
	public static final int INTERINATION_MAG_ID = 3;
	
	/**
	 * String styles written into cached rows and used to query the cache, matching ids 1, 2 and 3
	 * above.
	 */
	public static final String MAGE_STYLE_ALL = "1";
	public static final String MAGE_STYLE_INATION = "2";
	public static final String MAGE_STYLE_INTERINATION = "3";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = new Intent();
		contentView = getLayoutInflater().inflate(R.layout.bookcity_activity_view, null);
		setContentView(contentView);
		
		layoutParamsInit();
		phoneResolution = this.getWindowManager().getDefaultDisplay().getWidth();
		addBarViewInit(contentView);
		intiBar();
		loadingdata=(LinearLayout) findViewById(R.id.linear_loadingdata);
		
		// The first load uses the all category, page 0 and getDatalength 0; loadingdata must
		// already be bound because a cache miss makes it visible.
		setData(MAGE_STYLE_ALL,ALL_MAG_ID,pagecount,getDatalength);
		viewInit();
		registerReceiver();
		jpushinit();
		Log.e("1111111111111", BtAPP.getInstance().GetVersionCode()+"");
	 
	}
	//初始化bar
	public void intiBar(){
		readSql();
	}
	
	/**
	 * Online, the columns are always refetched; offline, the cached bar table is used, and an
	 * empty table returns early, leaving the bar empty.
	 */
	public void readSql(){
		if(Tool.isConn(context)){
			Log.e("----\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "---");
			requestNewsColumn();
		}else{
			if(BtAPP.getInstance().newsDBsqlite != null){
				if(BtAPP.getInstance().newsDBsqlite.querryAllnewsBar()
						.size() == 0){
					return;
				}
				// Empties the shared list before the reference is swapped for the fresh query
				// result.
				BtAPP.getInstance().barTitleData.clear();
				BtAPP.getInstance().barTitleData = BtAPP.getInstance().newsDBsqlite.querryAllnewsBar();
				addTopBar(BtAPP.getInstance().barTitleData);
				Log.e("---\ufffd\ufffd\ufffd\u01fc\ufffd\ufffd\u0635\u013a\ufffd\u0328\ufffd\ufffd\ufffd", "---");
			}
		}
	}
	
	
	public void requestNewsColumn(){
		colnameProgressbar.setVisibility(View.VISIBLE);
		DoGetNewsColumnOnscene newsOnscene = new DoGetNewsColumnOnscene();
		newsOnscene.doScene(newsOnsceneCallBack);
	}
	
	/**
	 * On success, the server's columns replace both the bar table and the shared barTitleData, and
	 * the tabs are redrawn. On failure, the retry label is shown.
	 */
	private OnSceneCallBack newsOnsceneCallBack = new OnSceneCallBack() {
		
		@Override
		public void OnSuccess(Object result, NetSceneBase netScene) {
			colnameloadfail.setVisibility(View.GONE);
			colnameProgressbar.setVisibility(View.GONE);
			columnlist =((GetNewBookCityGridInfo) result).getGridInfo;
			// The table is wiped first so that it mirrors the latest server list instead of
			// gaining a second copy of every column.
			BtAPP.getInstance().newsDBsqlite.deleteBar();
			BtAPP.getInstance().barTitleData.clear();
			for (int i = 0; i < columnlist.size(); i++) {
				BookBarModel titleiteminfo = new BookBarModel();
				titleiteminfo.setBarID(columnlist.get(i).id);
				titleiteminfo.setBarTitle(columnlist.get(i).colname);
				titleiteminfo.setIspermiss(columnlist.get(i).ispermiss);
				titleiteminfo.border = columnlist.get(i).border;
				BtAPP.getInstance().barTitleData.add(titleiteminfo);
				BtAPP.getInstance().newsDBsqlite.insetNewsBarData(titleiteminfo);
			}
			addTopBar(BtAPP.getInstance().barTitleData);
		}
		
		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			colnameloadfail.setVisibility(View.VISIBLE);
			colnameProgressbar.setVisibility(View.GONE);
		}
	};
	
	/**
	 *布局参数初始化
	 */
	public void layoutParamsInit(){
		// One params object shared by every tab: wrap content, centered, with 1 px margins on each
		// side.
		layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        layoutParams.leftMargin=1;
        layoutParams.rightMargin=1;
	}
	/**
	 * 添加的栏目视图初始化
	 * @param view
	 */
	public void addBarViewInit(View view){
		addScrollLiner = (LinearLayout) view.findViewById(R.id.scrolladdbar);
		colnameProgressbar = (ProgressBar) view.findViewById(R.id.colnameprogressBar);
		colnameloadfail = (TextView) view.findViewById(R.id.colnameloadfail);
		isSearch_btn = (TextView) view.findViewById(R.id.isSearch);
		topbar = new ArrayList<TextView>();
		// Each tap shows or hides the search panel and flips isSearch to match.
		isSearch_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSearch == false){
					isSearch = true;
					searchLiner.setVisibility(View.VISIBLE);
				}else{
					isSearch = false;
					searchLiner.setVisibility(View.GONE);
				}
			}
			
		});
	}
	/**
	 * 初始化栏目添加
	 * @param barTitleData
	 */
	public void addTopBar(List<BookBarModel> barTitleData){
		// Clears both the tab list and the container, so repeated calls (online fetch, offline
		// read, retry) do not stack tabs.
		topbar.clear();
		if(addScrollLiner != null){
			addScrollLiner.removeAllViews();
		}
		
		for (int i = 0; i < barTitleData.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(barTitleData.get(i).getBarTitle());
	        // Tags run from 100 upward: tab 0 gets 100, tab 3 gets 103.
	        textView.setTag(100 + i);
	        textView.setTextSize(14);
	        textView.setWidth(Tool.sumTextLenght(barTitleData.get(i).getBarTitle(),phoneResolution));
	        textView.setHeight(50);
	        textView.setGravity(Gravity.CENTER);
	        textView.setLayoutParams(layoutParams);
			textView.setTextColor(Color.parseColor("#000000"));
			addScrollLiner.addView(textView,layoutParams);
			topbar.add(textView);
		}
		// Listeners are attached only after every tab exists, because each one looks up its
		// position in topbar.
		topItemCheck();
	}
	/**
	 * 栏目点击判断
	 */
	public void topItemCheck(){
		for (int i = 0; i < topbar.size(); i++) {
			topbar.get(i).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextView text = (TextView) v;
					text.setBackgroundResource(R.drawable.color_selocter);
					// indexOf on topbar gives the same index as barTitleData, because addTopBar
					// builds both in one loop.
					int index = topbar.indexOf(text);
					skipToTravelhotLine(index);
					
				}
				
			});
		}
	}
	
	/**
	 * 获取城市攻略所以数据
	 */
	DoGetNewsListOnscene newsListOnscene=null;
	/**
	 * Selected category id, 1 to 3; it starts at 1 to match the initial all-category load and
	 * decides the style used when server results are cached.
	 */
	private int chooseIndex = 1;
	private void isHasColumnData(final int index, String colid) {
		// A non-null newsListOnscene means a request is in flight, so further calls do nothing;
		// both callbacks reset the field to allow the next request.
		if (newsListOnscene == null) {
			newsListOnscene = new DoGetNewsListOnscene();
			newsListOnscene.doScene(new OnSceneCallBack() {
				@Override
				public void OnSuccess(Object data, NetSceneBase netScene) {
					newsListOnscene=null;
					DoGetMenuOnsence menu = (DoGetMenuOnsence) data;
					// A response tag of 1 selects al_getmeau, and any other tag selects
					// al_hotel_second; an empty or null list shows a notice instead of navigating.
					List<?> items = menu.tag == 1 ? menu.al_getmeau : menu.al_hotel_second;
					if(items!=null&&items.size()>0){
						skipToTravelhotLine(index);
					
					}else {
						showToastDialog("提示", "相关信息正在录入中，请稍后查看或重新加载！");
					}
				}
				
				@Override
				public void OnFailed(int status, String info, NetSceneBase netScene) {
					newsListOnscene = null;
					showToastDialog("提示", info);
				}
			},"1",colid,"",AccountManager.getinstance().getUsertype());
		}
		
	}
	
	/**
	 * 跳转到攻略头条
	 * @param index
	 */
	private void skipToTravelhotLine(int index) {
		
		// Columns whose ispermiss is "1" open for anyone. Others open only when logged in;
		// otherwise the login prompt dialog is shown. Both paths reuse the activity-wide intent,
		// and every extra they set is overwritten on each call.
		if(BtAPP.getInstance().barTitleData.get(index).getIspermiss().equals("1")){
		
			//公开
				intent.putExtra("bar_index", index);
				intent.setClass(context, TravelHotLine.class);
				intent.putExtra("colid", BtAPP.getInstance().barTitleData.get(index).getBarID());
				intent.putExtra("border", BtAPP.getInstance().barTitleData.get(index).border);
				startActivityForResult(intent, 1000);
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
		}else{//隐藏
			//判断用户是否登录
			if(!AccountManager.getinstance().isLogin()){
				//否，弹出登录提示
				loadingDialog();
			}else{
					intent.putExtra("bar_index", index);
					intent.setClass(context, TravelHotLine.class);
					intent.putExtra("colid", BtAPP.getInstance().barTitleData.get(index).getBarID());
					intent.putExtra("border", BtAPP.getInstance().barTitleData.get(index).border);
					startActivityForResult(intent, 1000);
					overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			}
		}
	}
	
	/**
	 * 推送初始化
	 */
	private void jpushinit() {
		// Debug mode is set before init so that the push SDK starts with verbose logging.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
	}
	/**
	 * 添加适配器
	 * @param guideAdapter
	 */
	public void  setGuideAdapter(BookCityAdapter guideAdapter){
		this.guideAdapter = guideAdapter;
	}
	/**
	 * guideAdapter must already have been created by setlistdata, because the grid receives it
	 * here once.
	 */
	public void viewInit() {
		searchLiner = (LinearLayout) findViewById(R.id.searchLiner);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView) findViewById(R.id.gridView);
		mGridView.setAdapter(guideAdapter);
		mGridView.setOnItemClickListener(onItemClickListener);
		mGridView.setOnItemLongClickListener(onItemLongClickListener);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Seeds the pull header's last-updated text with the current time.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		layoutsratch = (LinearLayout) findViewById(R.id.searchlistlayout);
		listView = (ListView) findViewById(R.id.listViewsearch);
		searchLiatAdapter = new SearchListAdapter(context, listData);
		listView.setAdapter(searchLiatAdapter);
		listView.setOnItemClickListener(searchOnItemClickListener);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.addTextChangedListener(watcher);
		bookSelf = (Button) findViewById(R.id.bookSelf);
		more = (Button) findViewById(R.id.more);
		bookSelf.setOnClickListener(onClickListener);
		more.setOnClickListener(onClickListener);
		search = (Button) findViewById(R.id.searchbtn);
		search.setOnClickListener(onClickListener);
		clearcontent = (Button) findViewById(R.id.clearcontent);
		clearcontent.setOnClickListener(onClickListener);

		radioButton1 = (RadioButton) findViewById(R.id.radio0);
		radioButton2 = (RadioButton) findViewById(R.id.radio1);
		radioButton3 = (RadioButton) findViewById(R.id.radio2);
		nodataView = (TextView) findViewById(R.id.nodataView);
		
	}
	/**
	 * 互斥实现
	 */
	private void isclick(int position) {
		// The first tap runs skipMethods and starts a timer that clears isExit after 500 ms; taps
		// inside that window are ignored. For example, a double tap 200 ms apart opens the target
		// only once.
		if (isExit == false) {
			isExit = true;
			skipMethods(position);
			Timer timer = new Timer();
	        TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
	                isExit = false;
				}
			};
            timer.schedule(timerTask, 500);
		}
	}
	/**
	 * Not logged in leads to login; a visitor gets a prompt; otherwise the issue's period id is
	 * looked up in SharedPreferences, where a missing value sends the user to the download screen
	 * and any stored value opens the gallery.
	 */
	public void skipMethods(int position){
		//判断用户是否登录
		if(!AccountManager.getinstance().isLogin()){
			//否，跳到登录界面
			skipPage(LoginActivity.class, 3);
		}else if(AccountManager.getinstance().getUsertype().equals(VISITOR)){
			showToastDialog("提示","查看或预定相关信息，请点击上面相关栏目！");
		}else{
			//查询是否已下载
			String returnString = BtAPP.getInstance().sp.getString(data.get(position).getPeriodid(), null);
			if(returnString == null ){
				//否，下载
				judgeDownSuOrFai(position);
			}else{
				//是，跳到画廊界面
				skipTravelGencyActivity(position);
			}
		}
	}
	/**
	 * Opens the gallery for an issue, passing type, period id, title and a skipstate of 1000.
	 */
	public void skipTravelGencyActivity(int position){
		Intent intent =new Intent();
		BookCityModel model  = data.get(position);
		intent.putExtra("type", model.getType());
		intent.putExtra("pearid", model.getPeriodid());
		intent.putExtra("title", model.getTitle());
		intent.putExtra("skipstate",1000);
		intent.setClass(this, TravelGencyActivity.class);
		startActivity(intent);
		
	}
	
	/**
	 * 下载服务
	 * @param magpiclist
	 * @param periods
	 */
	public void downImage(ArrayList<String> magpiclist,String periods){
		// Hands the picture list and period id to DownLoadService with state 1; the service
		// reports back through the broadcast registered in registerReceiver.
		Intent intent = new Intent(BookCityActivity.this,DownLoadService.class);
		intent.putExtra("currentdownindex",periods);
		intent.putStringArrayListExtra("downlist", magpiclist);	
		intent.putExtra("state", 1);
		startService(intent);
	}
	private int currentIndex=0;
	public void judgeDownSuOrFai(int position){
		// Without a connection, only a toast is shown. Otherwise the download screen gets the
		// issue's type under both "type" and "earid", plus its period id, title and grid position.
		if(!Tool.isConn(context)){
			Toast.makeText(context, "哎呀，没有网络，请设置网络，建议使用wifi!",Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent();
			intent.putExtra("type", data.get(position).getType());
			intent.putExtra("earid", data.get(position).getType());
			intent.putExtra("pearid", data.get(position).getPeriodid());
			intent.putExtra("currentitem", position);
			intent.putExtra("title", data.get(position).getTitle());
			intent.setClass(this, DownFaceView.class);
			startActivity(intent);
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped position is recorded before the debounced navigation runs.
			currentIndex=position;
			isclick(position);
		}
		
	};
	int  magazineid = 0;
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener(){
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
                int postion, long id) {
			// Marks the pressed issue in the adapter by period id and returns true, so the long
			// press does not also count as a click.
			isdelete = true;
			magazineid = postion;
			refurbiseStataAdapter1(postion);
			return true;
		}
		
	};
	// 下载状态消息处理
	private Handler handler = new Handler(){
		// Created while the activity is constructed, so this runs on the main thread and can touch
		// the adapter. It receives what codes MyBroadcastReceiver forwards: 200 announces a
		// finished download, 4004 only redraws, and unknown codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 10 updates the state image for the period being downloaded, then puts that issue
			// on the shelf.
			case 10:
				String periods = (String) msg.obj;
				refurbiseStateAdapter(periods);
				for (BookCityModel model : data) {
					if (periods.equals(model.getPeriodid())) magazineInfoSQL.insertdata(model);
				}
				guideAdapter.notifyDataSetChanged();
				break;
			case 200:
				Toast.makeText(context, "下载完成!", Toast.LENGTH_LONG).show();
				guideAdapter.notifyDataSetChanged();
				break;
			case 4004:
				guideAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the clear, search, bookshelf and more buttons. A search sends MAGE_STYLE_INATION as
	 * the area for every keyword, an empty box only shows a toast, and hindKey runs in both cases.
	 * The more button opens the settings page when logged in and login otherwise.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.clearcontent:
				editSearch.setText("");
				listData.clear();
				searchLiatAdapter.notifyDataSetChanged();
				break;
			case R.id.searchbtn:
				String searchContent = editSearch.getText().toString();
				if(searchContent.equals("")){
					Toast.makeText(context, "请输入搜索期数!", Toast.LENGTH_SHORT).show();
				}else{
					searchData(MAGE_STYLE_INATION,searchContent);
				}
				hindKey();
				break;
			case R.id.bookSelf:
				skipViewToBookself();
				break;
			case R.id.more:
				if(AccountManager.getinstance().isLogin()){
					skipPage(MoreActivity.class, 3);
				}else{
					skipPage(LoginActivity.class, 3);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each category sets chooseIndex, resets the row count to 6, reloads through setData with the
	 * current pagecount, and colours the checked button orange and the other two dark.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener  = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			String mag_stype=MAGE_STYLE_ALL;
			int  magId=ALL_MAG_ID;
			switch (arg1) {
			case R.id.radio0:
				chooseIndex = ALL_MAG_ID;
				mag_stype = MAGE_STYLE_ALL;
				magId=ALL_MAG_ID;
				getDatalength=6;
				setData(mag_stype,magId,pagecount,getDatalength);
				guideAdapter.notifyDataSetChanged();
				radioButton1.setTextColor(0xFFF87022);
				radioButton2.setTextColor(0xFF272625);
				radioButton3.setTextColor(0xFF272625);
				break;
			case R.id.radio1:
				chooseIndex = INATION_MAG_ID;
				mag_stype = MAGE_STYLE_INATION;
				magId=INATION_MAG_ID;
				getDatalength=6;
				setData(mag_stype,magId,pagecount,getDatalength);
				guideAdapter.notifyDataSetChanged();
				radioButton2.setTextColor(0xFFF87022);
				radioButton3.setTextColor(0xFF272625);
				radioButton1.setTextColor(0xFF272625);
				break;
				
			case R.id.radio2:
				chooseIndex = INTERINATION_MAG_ID;
				mag_stype = MAGE_STYLE_INTERINATION;
				magId=INTERINATION_MAG_ID;
				getDatalength=6;
				setData(mag_stype,magId,pagecount,getDatalength);
				guideAdapter.notifyDataSetChanged();
				radioButton3.setTextColor(0xFFF87022);
				radioButton1.setTextColor(0xFF272625);
				radioButton2.setTextColor(0xFF272625);
				break;

			default:
				break;
			}
		}
	};
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence argChar, int arg1, int arg2, int arg3) {
			// A non-empty box shows the results panel and the clear button; clearing the text
			// hides both.
			if(argChar.length()>0){
				clearcontent.setVisibility(View.VISIBLE);
				layoutsratch.setVisibility(View.VISIBLE);
			}else{
				layoutsratch.setVisibility(View.GONE);
				clearcontent.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence argChar, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void afterTextChanged(Editable arg0) {
			
		}
	};
	/**
	 * While an issue is marked, back only clears the mark and redraws the grid; otherwise it calls
	 * exit(). Back returns false in both cases, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(isdelete) {
					guideAdapter.setSetPotion("");
					guideAdapter.notifyDataSetChanged();
					isdelete = false;
				}else{
					exit();
				}
				break;
			default:
				returnValue = super.onKeyDown(keyCode, event);
				break;
		}
		return returnValue;
	}

	/*
	 * 上 拉刷新
	 */
	private int pagecount=0;
	/**
	 * pagecount is the server page index: 0 is the first page, a footer pull increments it, and a
	 * header pull or retry resets it to 0. After a 3 s delay the footer is closed, pagecount is
	 * incremented, and getDatalength is multiplied by it; from 6 that gives 6, then 12, then 36.
	 * The next page of the current category is then requested, and onSceneCallBack appends it.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		Log.e("\ufffd\u04bf\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\u02e1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "-------------");
		mPullToRefreshView.postDelayed(new Runnable() {	
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				pagecount++;
				getDatalength=getDatalength*pagecount;
				int  magId=0;
				switch (chooseIndex) {
				case ALL_MAG_ID:
					magId=ALL_MAG_ID;
					break;
				case INATION_MAG_ID:
					magId=INATION_MAG_ID;
					break;
				case INTERINATION_MAG_ID:
					magId=INTERINATION_MAG_ID;
					break;
				default:
					break;
				}
				DoGetBookListScene detailsNewsScene = new DoGetBookListScene();
				detailsNewsScene.doScene(onSceneCallBack, magId,pagecount,"湖北");
				
			}
		}, 3000);
		
	}
	/*
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 3 s delay, the header is closed with a timestamp, the cache and the grid list
		// are emptied, and page 0 of the current category is requested. The completion toast
		// appears as soon as the request is sent, before any results arrive.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ Calendar.getInstance().getTime().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				magazineInfoSQL.deleteData();
				data.clear();
				int  magId=0;
				switch (chooseIndex) {
				case ALL_MAG_ID:
					magId=ALL_MAG_ID;
					break;
				case INATION_MAG_ID:
					magId=INATION_MAG_ID;
					break;
				case INTERINATION_MAG_ID:
					magId=INTERINATION_MAG_ID;
					break;
				default:
					break;
				}
				pagecount=0;
				DoGetBookListScene detailsNewsScene = new DoGetBookListScene();
				detailsNewsScene.doScene(onSceneCallBack,  magId,pagecount,"湖北");
				Toast.makeText(context, "数据刷新完成!",Toast.LENGTH_SHORT).show();
			}
		}, 3000);
	}
	/**
	 * On success, the server rows are tagged with the style matching chooseIndex and appended. On
	 * failure, the grid list and the cache are emptied, and the no-data view becomes a retry
	 * button.
	 */
	private OnSceneCallBack onSceneCallBack = new OnSceneCallBack() {
		
		@Override
		public void OnSuccess(Object result, NetSceneBase netScene) {
			nodataView.setVisibility(View.GONE);
			loadingdata.setVisibility(View.GONE);
			List<BookCityModel> list = ((GetBookListItems) result).category;
			switch (chooseIndex) {
			case ALL_MAG_ID:
				loadingData(list,MAGE_STYLE_ALL);
				break;
			case INATION_MAG_ID:
				loadingData(list,MAGE_STYLE_INATION);
				break;
			case INTERINATION_MAG_ID:
				loadingData(list,MAGE_STYLE_INTERINATION);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			loadingdata.setVisibility(View.GONE);
			Toast.makeText(context, info+"获取数据失败！", 0).show();
			data.clear();
			magazineInfoSQL.deleteData();
			nodataView.setVisibility(View.VISIBLE);
			nodataView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry needs a connection. It resets paging to page 0 with 6 rows, then
					// reloads both the column bar and the current category.
					if(!Tool.isConn(context)){
						Toast.makeText(context, "当前没有网络!", 0).show();
					}else{
						magazineInfoSQL.deleteData();
						pagecount=0;
						getDatalength=6;
						int  magId=ALL_MAG_ID;
						String mag_stype=MAGE_STYLE_ALL;
						switch (chooseIndex) {
						case ALL_MAG_ID:
							magId=ALL_MAG_ID;
							mag_stype=MAGE_STYLE_ALL;
							break;
						case INATION_MAG_ID:
							magId=INATION_MAG_ID;
							mag_stype=MAGE_STYLE_INATION;
							break;
						case INTERINATION_MAG_ID:
							magId=INTERINATION_MAG_ID;
							mag_stype=MAGE_STYLE_INTERINATION;
							break;
						default:
							break;
						}
						requestNewsColumn();
						setData(mag_stype,magId,pagecount,getDatalength);	
					}
				}
			});
			
		}
	};
	public void setData(String magazineStyle,int magIdStyle,int pageIndex,int getDatalength){
		setlistdata(magazineStyle,magIdStyle,pageIndex,getDatalength);
	}
	
	/**
	 * The first call creates data and the adapter. Later calls empty data, then ask the cache for
	 * up to getDatalength rows of the style. On a hit, data is replaced by the returned list and
	 * given to the adapter. On a miss, the loading view is shown and the page is requested from
	 * the server.
	 */
	public void setlistdata(final String magazineStyle,int magIdStyle,int pageIndex,int getDatalength){
		Log.e("--------\ufffd\u04b2\u9ff4\ufffd\ufffd\ufffd\ufffd--"+magazineStyle, "-------------");
		if(data == null){
			data = new ArrayList<BookCityModel>();
			guideAdapter = new BookCityAdapter(context, data,magazineInfoSQL,bookStateSQL,regionMenuInfoSQL);
		}
		// Emptying first means the grid shows nothing while a server request is pending.
		data.clear();
		List<BookCityModel> listdata = magazineInfoSQL.queryData(magazineStyle, getDatalength);
		if(listdata!=null&&listdata.size()>0){
			data = listdata;
			Log.e("--------\ufffd\ufffd\ufffd\u01f6\ufffd\ufffd\ufffd\ufffd\ufffd\u077f\ufffd\ufffd------", "---------");
			guideAdapter.setData(data);
		}else{
				loadingdata.setVisibility(View.VISIBLE);
				DoGetBookListScene detailsNewsScene = new DoGetBookListScene();
				detailsNewsScene.doScene(onSceneCallBack, magIdStyle,pageIndex,"湖北");
		}
		// The adapter is told the category id on both the cache and the server path.
		guideAdapter.setNewMag(magIdStyle);
	}
	
	public void loadingData(List<BookCityModel> list,String style){
		// Each server row is copied into a new model tagged with the given style, then appended to
		// data and written to the cache. Existing rows are kept, so callers that want a fresh list
		// empty data first.
		for (int i = 0; i < list.size(); i++) {
			BookCityModel model = new BookCityModel();
			model.setMagazinestyle(style);
			model.setPeriodid(list.get(i).getPeriodid());
			model.setPic( list.get(i).getPic());
			model.setTitle(list.get(i).getTitle());
			model.setTime( list.get(i).getTime());
			model.setType( list.get(i).getType());
			data.add(model);
			magazineInfoSQL.insertData(model);
		}
		guideAdapter.setData(data);
		guideAdapter.notifyDataSetChanged();
		Toast.makeText(context, "数据加载完成！",Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running download service and unregisters the receiver that registerReceiver
		// added in onCreate.
		stopService(new Intent(BookCityActivity.this,DownLoadService.class));
		unregisterReceiver();
		list.remove(this);
	}
	/**
	 * 注册广播
	 */
	public void registerReceiver(){
		// The receiver holds handler, so broadcasts with this action become messages processed in
		// handleMessage.
		myBroadcastReceiver = new MyBroadcastReceiver(handler);
		IntentFilter intentFilter =new IntentFilter();  
		intentFilter.addAction("com.galnovik.down.MYBROADTASE");
		registerReceiver(myBroadcastReceiver,intentFilter); 
		
	}
	/**
	 * 注销广播
	 */
	public void unregisterReceiver(){
		unregisterReceiver(myBroadcastReceiver);
	}
	/**
	 * 刷新适配器
	 * @param periods
	 * @param downloadcount
	 */
	public void refurbishAdapter(String periods,int downloadcount){
		// Sets the download count on each issue with a matching period id; nothing is redrawn
		// here.
		for (int i = 0; i < data.size(); i++) {
			if(periods.equals(data.get(i).getPeriodid())){
				data.get(i).setDowncount(downloadcount);
			}
		}
	}
	
	public void refurbiseStateAdapter(String periods){
		// Swaps the state image of each matching issue; case 10 of handler calls this before
		// redrawing.
		for (int i = 0; i < data.size(); i++) {
			if(periods.equals(data.get(i).getPeriodid())){
				data.get(i).setStateimg(R.drawable.addimg);
			}
			
		}
	}
	public void refurbiseStataAdapter1(int position){
		// The adapter marks the issue by period id; onKeyDown clears the mark by passing an empty
		// string.
		guideAdapter.setSetPotion(data.get(position).getPeriodid());
		guideAdapter.notifyDataSetChanged();
	}
	
	public void searchData(String areaid,String keyword){
		DoGetGetSearchBookScene  SearchScene = new  DoGetGetSearchBookScene();
		// Always requests result page 1 for the keyword.
		SearchScene.doScene(onSearchSceneCallBack, areaid,1,keyword);
	}
	
	private OnSceneCallBack onSearchSceneCallBack = new OnSceneCallBack() {
		
		@Override
		public void OnSuccess(Object result, NetSceneBase netScene) {
			// Rebuilds listData in place from the results, using each row's type as its magazine
			// style.
			List<BookCityModel> list = ((GetGetSearchBookItems) result).category;
			listData.clear();
			searchLiatAdapter.notifyDataSetChanged();
			for (int i = 0; i < list.size(); i++) {
				BookCityModel model = new BookCityModel();
				model.setMagazinestyle(list.get(i).getType());
				model.setPeriodid(list.get(i).getPeriodid());
				model.setPic(list.get(i).getPic());
				model.setTitle(list.get(i).getTitle());
				model.setTime(list.get(i).getTime());
				model.setType(list.get(i).getType());
				listData.add(model);
			}
			searchLiatAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene) {
			Toast.makeText(context, info+"搜索失败!", 0).show();
			listData.clear();
			// On failure, the list holds a single placeholder row whose title the item click
			// handler checks, so tapping it asks for a new search.
			BookCityModel model = new BookCityModel();
			String magazineTitle = "没有搜到该期刊!";
			model.setTitle(magazineTitle);
			listData.add(model);
			searchLiatAdapter.notifyDataSetChanged();
			
		}
	};
	private AdapterView.OnItemClickListener searchOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//判断用户是否登录
			if(!AccountManager.getinstance().isLogin()){
				//否，跳到登录界面
				skipPage(LoginActivity.class, 3);
			}else {
				if(listData.get(position).getTitle().equals("没有搜到该期刊!")){
					Toast.makeText(context, "重新输入搜索信息！", 0).show();
				}else{
					BookCityModel model = listData.get(position);
							model.setMagazinestyle(model.getType());
							model.setPeriodid(model.getPeriodid());
							model.setPic(model.getPic());
							model.setTitle(model.getTitle());
							model.setTime( model.getTime());
							model.setType( model.getType());
							if(!magazineInfoSQL.queryInfo(model.getPeriodid())){
								data.add(model);	
							}
							magazineInfoSQL.insertData(model);
					guideAdapter.notifyDataSetChanged();
					skipDown(model);
				}
			}
			layoutsratch.setVisibility(View.GONE);
			editSearch.setText("");
			guideAdapter.notifyDataSetChanged();
		}
	};
	
	public void skipDown(BookCityModel model){
		// A period id already in the cache opens the gallery. Otherwise the model is stored with
		// insertdata and the download screen opens with the same extras judgeDownSuOrFai uses.
		if(magazineInfoSQL.queryInfo(model.getPeriodid())){
			Intent intent = new Intent();
			intent.putExtra("type", model.getType());
			intent.putExtra("pearid", model.getPeriodid());
			intent.putExtra("title", model.getTitle());
			intent.setClass(this, TravelGencyActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent();
			intent.putExtra("type", model.getType());
			intent.putExtra("earid", model.getType());
			intent.putExtra("pearid", model.getPeriodid());
			intent.putExtra("title", model.getTitle());
			magazineInfoSQL.insertdata(model);
			intent.setClass(this, DownFaceView.class);
			startActivity(intent);
		}
	}
	private Button.OnClickListener loading_onClickListener=new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancel only closes the dialog; login opens the login page before closing it.
			switch (v.getId()) {
			//取消登陆
			case R.id.cancellogin:
				userLoadIng_dialog.dismiss();
				break;
			//登录
			case R.id.sure_exit:
		        //跳到登陆界面
			skipPage(LoginActivity.class, 3);
			userLoadIng_dialog.dismiss();
			System.gc();
			break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// The flag is set before the superclass callback, and onPause clears it the same way.
		isForeground=true;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		isForeground=false;
		super.onPause();
	}
	public void skipViewToBookself(){
		// Opens the bookshelf with request code 999 and a left slide animation.
		Intent intent = new Intent();
		intent.setClass(context, BookSelfActivity.class);
		startActivityForResult(intent, 999);
		overridePendingTransition(R.anim.left_in_anim, R.anim.left_anim);
	}
	//用户登录提示
    public void loadingDialog() {
    	// Builds a new dialog on every call; the button listener dismisses through
    	// userLoadIng_dialog, which always refers to the latest dialog.
    	userLoadIng_dialog = new LoaginDialog(this, R.style.lookmode);
    	userLoadIng_view = LayoutInflater.from(this).inflate(R.layout.userload_dialog_prompt_view, null);
    	userLoadIng_dialog.showDialog(userLoadIng_view, 0, 0);
    	Button cancel = (Button) userLoadIng_view.findViewById(R.id.cancellogin);
    	Button login = (Button) userLoadIng_view.findViewById(R.id.sure_exit);
    	cancel.setOnClickListener(loading_onClickListener);
    	login.setOnClickListener(loading_onClickListener);
    }
}
