/*
 * Search screen that shows hot keywords fetched from the network as tappable labels and earlier
 * searches from a local history, and hands any chosen keyword to OtherSearchActivity under the
 * extra "searchkey". onCreate creates the loading helper first, then starts the keyword request,
 * then wires the views. The keyword reply reaches the UI through handler message 100, which needs
 * dataList and wordWrapView already set. History is re-read on every onResume, and the history
 * list is stretched to its full content height after each change. A separate callback fills an
 * in-page result list, and tapping a result opens a screen chosen by the result's info type.
 */
package com.galnovik.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.search.ListViewLoadMoreControl.OnLoadMoreListener;
import com.galnovik.search.MultipleTextView.OnMultipleTVItemClickListener;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.ticket.BookTicketActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener,OnItemClickListener,OnMultipleTVItemClickListener{
	
	private Button searchbtn;
	private ListView list_search;
	private EditText editSearch;
	private Button button_home;
	private Button button_back;
	private Button clearcontent;
	private TextView clear_history;
	
	private RelativeLayout history_hot_layout;
	private ListView list_history_search;
	private HistoryListAdpter historyAdapter;
	private WordWrapView wordWrapView;
	
	List<String> mList;
	LoadingHelper loadingHelper;
	Intent intent;
	/**
	 * Rows given to mylistadapter; each successful result page replaces its contents rather than
	 * appending to them.
	 */
	ArrayList<SearchInfo> al_data=new ArrayList<SearchInfo>();
	ArrayList<SearchInfo> al_columnlist;
	MyListAdapter mylistadapter;
	private ListViewLoadMoreControl control;
	/**
	 * Last keyword typed or tapped; every path that opens OtherSearchActivity writes it first.
	 */
	String key;
	/**
	 * Result page counter: reset to 1 whenever a new search is launched and raised by one for each
	 * non-empty page in callBack.
	 */
	int pageindex=1;
	private List<String> dataList;
	Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_layout);
		intent = getIntent();
		mContext = this;
		// loadInit must run before initSearch, because initSearch calls HideLoading on the helper
		// that loadInit creates.
		loadInit();
		initSearch();
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initSearch(){
		loadingHelper.HideLoading(View.GONE); // 隐藏
		//软键盘弹出时平移布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//设置竖屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The keyword request starts before wordWrapView is looked up below; the handler that
		// consumes the reply adds labels to wordWrapView, so this method must set that field.
		getSearchKey();
		wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
	}
	
	private void initView(){
		button_back=(Button) findViewById(R.id.button_back);
		button_home=(Button)findViewById(R.id.button_home);
		clearcontent=(Button) findViewById(R.id.clearcontent);
		searchbtn=(Button) findViewById(R.id.searchbtn);
		list_search=(ListView) findViewById(R.id.list_search);
		editSearch =(EditText) findViewById(R.id.editSearch);
		editSearch.setOnClickListener(this);
		editSearch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true reports the action as consumed; false lets the default editor
				// handling go ahead.
				boolean needHideSoft = false;  
				if (actionId == EditorInfo.IME_ACTION_SEARCH)  
				{  
					key=editSearch.getText().toString();
					// Only an exactly empty string is refused with a toast; a keyword of spaces
					// such as " " is not equal to "" and is passed on.
					if (key.equals("")) {
						Toast.makeText(SearchActivity.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
					} else {
						pageindex=1;
						// Earlier results are dropped before the new search screen opens.
						mylistadapter.clear();
						Intent intent = new Intent(SearchActivity.this,OtherSearchActivity.class);
						intent.putExtra("searchkey", key);
						startActivity(intent);
						needHideSoft = true;  
					}
				}
				return needHideSoft;
			}
		});
		button_back.setOnClickListener(this);
		button_home.setVisibility(View.GONE);
		clearcontent.setOnClickListener(this);
		searchbtn.setOnClickListener(this);
		list_search.setOnItemClickListener(this);
		mylistadapter=new MyListAdapter(mContext);
		
		control = new ListViewLoadMoreControl(list_search, this);	
		control.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
			}
		});
		list_search.setAdapter(mylistadapter);
		
		clear_history = (TextView) findViewById(R.id.clear_history);
		clear_history.setOnClickListener(this);
		
		history_hot_layout = (RelativeLayout) findViewById(R.id.history_hot_layout);
		// quarrySearch may return null, so both null and an empty list count as no history here.
		mList = gridAdSQL.quarrySearch();
		if(mList != null && mList.size() > 0){
			
		}else {
			clear_history.setText("\u6682\u65e0\u5386\u53f2\u6570\u636e");
		}
		list_history_search = (ListView) findViewById(R.id.list_history_search);
		
		historyAdapter = new HistoryListAdpter(this, list_history_search, mList);
		list_history_search.setAdapter(historyAdapter);
		// Must follow setAdapter, since setListViewHeight returns early when the list has no
		// adapter.
		setListViewHeight(list_history_search);
		
		list_history_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mList directly, so mList must be the list the adapter was built
				// from.
				key = mList.get(position);
				Intent intent = new Intent(SearchActivity.this,OtherSearchActivity.class);
				intent.putExtra("searchkey", key);
				startActivity(intent);
			}
		});
	}
	
	private void loadInit() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowEmptyData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearcontent:
			editSearch.setText("");
			break;
		case R.id.searchbtn:
			key=editSearch.getText().toString();
			if (key.equals("")) {
				Toast.makeText(SearchActivity.this, "\u8bf7\u8f93\u5165\u641c\u7d22\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
				
			} else {
				pageindex=1;
				mylistadapter.clear();
				Intent intent = new Intent(SearchActivity.this,OtherSearchActivity.class);
				intent.putExtra("searchkey", key);
				startActivity(intent);
				Log.e("getmsg", "getmsg----------------------------");
			}
			break;
			
		case R.id.button_back:
			Intent intent1 =new Intent(this,HomeActivity.class);
			startActivity(intent1);
			
			break;
		case R.id.clear_history:
			// Empties the stored history and the in-memory list; the null check covers a history
			// query that returned null.
			gridAdSQL.clearHistoryTable();
			if( mList != null){
				mList.clear();
				clear_history.setText("\u6682\u65e0\u5386\u53f2\u6570\u636e");
				historyAdapter.notifyDataSetChanged();
				// Shrinks the list to the new, empty content height.
				setListViewHeight(list_history_search);
			}	
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the history adapter on each resume so searches made on other screens show up
		// when returning here.
		mList = gridAdSQL.quarrySearch();
		historyAdapter = new HistoryListAdpter(SearchActivity.this, list_history_search, mList);
		list_history_search.setAdapter(historyAdapter);
		setListViewHeight(list_history_search);
		historyAdapter.notifyDataSetChanged();
		
		// The label text depends on whether any history exists after the reload.
		if( mList != null && mList.size() > 0 ){
			clear_history.setText("\u6e05\u9664\u641c\u7d22\u5386\u53f2");
		}else {
			clear_history.setText("\u6682\u65e0\u5386\u53f2\u6570\u636e");
		}
	}
	
	private void getSearchKey() {
		DoSearchKeyScene searchScene = new DoSearchKeyScene();
		searchScene.doScene(new OnSceneCallBack() {
			
			@Override
			public void OnSuccess(Object data, NetSceneBase netScene) {
				// On success the keyword names are kept in dataList and message 100 is posted; the
				// handler then builds the labels.
				loadingHelper.HideLoading(View.GONE);
				DoGetSearchOnScene dataItem = (DoGetSearchOnScene) data;
				dataList = dataItem.listname;
				handler.sendEmptyMessage(100);
				
			}
			
			@Override
			public void OnFailed(int StatuID, String msg, NetSceneBase netScene) {
				loadingHelper.ShowEmptyData();
			}
		});
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Adds one centered, gray, 16sp label per keyword to wordWrapView; each label starts a
			// search for its own text when tapped.
			for (int i = 0; i < dataList.size(); i++) {
				final TextView textview = new TextView(mContext);
				textview.setGravity(Gravity.CENTER);
				textview.setTextSize(16);
				
				textview.setTextColor(getResources().getColor(R.color.gray1));
				textview.setText(dataList.get(i));
				textview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						key=textview.getText().toString();
						intent = new Intent(SearchActivity.this,OtherSearchActivity.class);
						intent.putExtra("searchkey", key);
						startActivity(intent);
					}
				});
				wordWrapView.addView(textview);
			}
			
		};
	};
		
	/**
	 * Handles one page of in-page results: it hides the history area, shows the result list, and
	 * ends the load-more spinner whatever the outcome.
	 */
	OnSceneCallBack callBack =new OnSceneCallBack() {
		
		@Override
		public void OnSuccess(Object data, NetSceneBase netScene) {
			history_hot_layout.setVisibility(View.GONE);
			list_search.setVisibility(View.VISIBLE);
			control.loadingFinish();
			loadingHelper.HideLoading(View.GONE);
			DoSearchOnScene dataItem =(DoSearchOnScene) data;
			al_columnlist = dataItem.al_searchonsecne;
			if(al_columnlist != null && al_columnlist.size() > 0){
				// Example: a page of 7 items moves pageindex from 1 to 2, and because 7 is under
				// 10, loadFinish marks the end so no further page is requested.
				pageindex++;
				if (al_data.size()!=0) {
					al_data.clear();
				}
				if(al_columnlist.size() < 10){
					control.loadFinish();
				}
				// Copies only id, price, thumb, title and info type from each returned item into a
				// fresh SearchInfo.
				for (int i = 0; i < al_columnlist.size(); i++) {
					
					SearchInfo searchinfo = new SearchInfo();
					searchinfo.setId(al_columnlist.get(i).getId());
					searchinfo.setPrice(al_columnlist.get(i).getPrice());
					searchinfo.setThumb(al_columnlist.get(i).getThumb());
					searchinfo.setTitle(al_columnlist.get(i).getTitle());
					searchinfo.setInfo_type(al_columnlist.get(i).getInfo_type());
					al_data.add(searchinfo);
					Log.e("al_data", "al_data======================" + al_data.get(i));
				}
				if(al_data == null){
					Toast.makeText(SearchActivity.this, "\u672a\u641c\u7d22\u5230\u76f8\u5173\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
				}else {
					mylistadapter.setData(al_data);
				}
				
			}else {
				// A null or empty page shows a toast and also stops further loading.
				Toast.makeText(SearchActivity.this, "\u672a\u641c\u7d22\u5230\u76f8\u5173\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
				control.loadFinish();
			}
		}
		@Override
		public void OnFailed(int StatuID, String msg, NetSceneBase netScene) {
			Log.e("fail", "fail-------------------");
			control.loadingFinish();
			// The failure message from the scene is shown by the loading helper.
			loadingHelper.ShowError(msg);
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The guard skips taps when the adapter holds no rows.
		if (mylistadapter.getData()!=null&& mylistadapter.getData().size()>0) {
			// Info type "1" opens DetailsContentView with id, price (under "newsDetails"), title
			// and type; "3" opens BookHotelActivity with the hotel id; "2" opens
			// BookTicketActivity with the id.
			if (mylistadapter.getData().get(position).getInfo_type().equals("1")) {
				intent = new Intent(SearchActivity.this,DetailsContentView.class);
				intent.putExtra("newsId", mylistadapter.getData().get(position).getId());
				intent.putExtra("newsDetails",mylistadapter.getData().get(position).getPrice());
				intent.putExtra("newsBarTitle", mylistadapter.getData().get(position).getTitle());
				intent.putExtra("adinfo_type", mylistadapter.getData().get(position).getInfo_type());
				
			} 
			else if (mylistadapter.getData().get(position).getInfo_type().equals("3")) {
				intent = new Intent(SearchActivity.this,BookHotelActivity.class);
				// 酒店ID
				intent.putExtra("hotelId", mylistadapter.getData().get(position).getId());
			}
			
			else if (mylistadapter.getData().get(position).getInfo_type().equals("2")) {
				intent = new Intent(SearchActivity.this,BookTicketActivity.class);
				intent.putExtra("id", mylistadapter.getData().get(position).getId());
			}
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onMultipleTVItemClick(View view, int position) {
		// position indexes dataList, the hot keyword list from the network.
		key=dataList.get(position);
		Intent intent = new Intent(SearchActivity.this,OtherSearchActivity.class);
		intent.putExtra("searchkey", key);
		startActivity(intent);
	}
	
	/**
	 * Sets the list's layout height to the total height of all its rows plus the dividers between
	 * them, so every row shows at once instead of scrolling inside a fixed height.
	 */
	public void setListViewHeight(ListView listView){
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for(int i=0;i<len;i++){
			View listItem = listAdapter.getView(i, null,listView);
			// A measure spec of 0 is UNSPECIFIED mode, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 40 px with a 1 px divider give 120 + 1 × 2 = 122 px.
		params.height = totalHeight+(listView.getDividerHeight()*(listAdapter.getCount()-1));
		listView.setLayoutParams(params);
	}
	
	private void listenerSoftInput(){
		// 监听根布局大小变化，计算与根视图的高度差
		final View activityRootView = findViewById(R.id.parent_layout);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		// Registers a listener on parent_layout that, on every layout pass, computes how much
		// shorter that layout is than the window's root view.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight()	- activityRootView.getHeight();
			}
		});
	}
	
	/**
	 * Reports true when the vertical drag between the two events exceeds 120 px either way; e.g. a
	 * start Y of 300 and an end Y of 150 differ by 150, so it returns true.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float beginY,endY;
		beginY = e1.getY();
		endY = e2.getY();
		if((beginY - endY) > 120) {
			return true;
		}
		
		if((beginY - endY) < (-120)) {
			return true;
		}
		return false;
	}
	
}
