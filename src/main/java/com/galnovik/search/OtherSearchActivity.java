/*
 * Search results screen: it opens with the keyword from the searchkey extra, fetches page 1 at
 * once, and lets the user search again or page on. getMsgInfo marks loading on both the
 * LoadingHelper and the load-more control and starts a DoSearchOnScene_Nomal request; callBack
 * then appends the page to MyListAdapter or shows the empty state, and OnFailed moves pageindex
 * back. A new search resets pageindex to 1, clears the adapter and resets the control before
 * fetching. Tapping a row opens a news, hotel or ticket screen chosen by its info_type.
 */
package com.galnovik.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.BookHotelActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travel.ticket.BookTicketActivity;

import java.util.ArrayList;

public class OtherSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button button_back; // 返回
	private Button searchbtn;
	private Button clearcontent;
	private Button button_home;  //首页
	private ListView list_search; //数据显示
	private EditText editSearch; // 输入框
	LoadingHelper loadingHelper;
	MyListAdapter mylistadapter;
	Intent intent;
	ArrayList<SearchInfo> al_columnlist;
	ArrayList<SearchInfo> al_data = new ArrayList<SearchInfo>();
	int pageindex = 1;
	String key; // 搜索关键字
	Context mContext;
	private TextView textView1;
	private ListViewLoadMoreControl control;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_activity_search_layout);// 加载布局文件
		intent = getIntent();
		// The launching intent must carry a searchkey string, because getMsgInfo calls equals on
		// key.
		key = getIntent().getExtras().getString("searchkey");
		mContext = this;
		// loadInit and initView must run before getMsgInfo, which uses the loadingHelper, control
		// and adapter they create.
		loadInit();
		initView();
		getMsgInfo();
	}

	private void initView() {
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(key);
	    button_back = (Button) findViewById(R.id.button_back);
		button_home = (Button) findViewById(R.id.button_home);
		clearcontent = (Button) findViewById(R.id.clearcontent);
		searchbtn = (Button) findViewById(R.id.searchbtn);
		list_search = (ListView) findViewById(R.id.list_search);
		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Action id 3 is EditorInfo.IME_ACTION_SEARCH, the keyboard's search key;
				// returning true consumes the event.
				if (actionId == 3) {

					key = editSearch.getText().toString();
					if (!key.equals("")) {
						// A new query starts from page 1 on an empty list, and reset clears
						// isLoadFinish so paging can resume.
						pageindex = 1;
						mylistadapter.clear();
						control.reset();
						getMsgInfo();
						flag = true;
					} else {
						Toast.makeText(OtherSearchActivity.this, "请输入搜索信息！", 0).show();
					}
				}
				return flag;
			}
		});
		button_back.setOnClickListener(this);
		button_home.setVisibility(View.GONE);
		clearcontent.setOnClickListener(this);
		searchbtn.setOnClickListener(this);
		list_search.setOnItemClickListener(this);
		mylistadapter = new MyListAdapter(mContext);
		control = new ListViewLoadMoreControl(list_search, this);
		control.setOnLoadMoreListener(new ListViewLoadMoreControl.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Each load-more request advances the page before fetching; OnFailed moves it back
				// so a retry asks for the same page.
				pageindex++;
				getMsgInfo();
			}
		});
		list_search.setAdapter(mylistadapter);

}

	private void loadInit() {

		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		// The empty prompt is the starting state until getMsgInfo switches to the loading view.
		loadingHelper.ShowEmptyData();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.searchbtn:
			
			key = editSearch.getText().toString();
				if(key.equals("")){
					Toast.makeText(this, "请输入搜索信息！", 0).show();
				}else{
					pageindex = 1;
					loadingHelper.ShowLoading();
					mylistadapter.clear();
					control.reset();
					getMsgInfo();
					Log.e("getmsg", "getmsg----------------------------");

				}
			break;
		case R.id.clearcontent:
			editSearch.setText("");
			break;
		default:
			break;
		}

	}

	// 加载得到数据信息
	private void getMsgInfo() {
		// gridAdSQL.insertSearch receives each non-empty key before the request is sent.
		if(!key.equals("")){
			gridAdSQL.insertSearch(key);
		}

	    loadingHelper.ShowLoading();
		// This blocks further load-more triggers until a callback calls loadingFinish.
		control.loading();
		DoSearchOnScene_Nomal onscene = new DoSearchOnScene_Nomal();
		onscene.doScene(callBack, pageindex + "", key, AccountManager.getinstance().getUsertype());
		Log.e("onscene", "onscene====================-----------------");
	}

	OnSceneCallBack callBack = new OnSceneCallBack() {

		@Override
		public void OnSuccess(Object scene, NetSceneBase basescene) {
			// Clearing isloading first lets the next scroll to the bottom request more, unless
			// loadFinish below ends paging.
			control.loadingFinish();
			DoSearchOnScene onscene = (DoSearchOnScene) scene;
			loadingHelper.HideLoading(View.GONE);
			al_columnlist = onscene.al_searchonsecne;
			if (al_columnlist != null && al_columnlist.size() > 0) {
				// al_data only stages the current page: it is emptied and refilled on each reply,
				// while the adapter keeps its own references, so clearing al_data does not remove
				// earlier pages.
				if (al_data.size() != 0) {
					al_data.clear();
				}
				// A page under 10 records is taken as the last one, so 7 results end paging and
				// remove the footer, while exactly 10 leave paging open.
				if (al_columnlist.size() < 10) {
					control.loadFinish();
				}

				for (int i = 0; i < al_columnlist.size(); i++) {
					SearchInfo searchinfo = new SearchInfo();
					searchinfo.setId(al_columnlist.get(i).getId());
					searchinfo.setPrice(al_columnlist.get(i).getPrice());
					searchinfo.setThumb(al_columnlist.get(i).getThumb());
					searchinfo.setTitle(al_columnlist.get(i).getTitle());
					searchinfo.setInfo_type(al_columnlist.get(i).getInfo_type());
					al_data.add(searchinfo);
					Log.e("al_data","al_data======================" + al_data.get(i));
				}
				if (al_data == null) {
					Toast.makeText(OtherSearchActivity.this, "未搜索到相关信息！", 0).show();
					loadingHelper.ShowEmptyData();
				} else {
					mylistadapter.setData(al_data);
				}
			}else{
				Toast.makeText(OtherSearchActivity.this, "未搜索到相关信息！", 0).show();
				loadingHelper.ShowEmptyData();
				control.loadFinish();
			}

		}

		@Override
		public void OnFailed(int error, String str, NetSceneBase basescene) {
			Log.e("fail", "fail-------------------");
			// This undoes the increment from onLoadMore so the failed page is requested again, and
			// page 1 is never lowered below 1.
			if (pageindex > 1) {
				pageindex--;
			}
			control.loadingFinish();
			loadingHelper.ShowError(str);
		}
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if(mylistadapter.getData() != null && mylistadapter.getData().size() > 0){
			// info_type selects the target: 1 opens news details with the price field passed as
			// newsDetails, 3 a hotel booking and 2 a ticket booking.
			if(mylistadapter.getData().get(position).getInfo_type().equals("1")){
				intent = new Intent(this, DetailsContentView.class);
				intent.putExtra("newsId", mylistadapter.getData().get(position).getId());
				intent.putExtra("newsDetails", mylistadapter.getData().get(position).getPrice());
				intent.putExtra("newsBarTitle", mylistadapter.getData().get(position).getTitle());
				intent.putExtra("adinfo_type", mylistadapter.getData().get(position).getInfo_type());	
			}else if(mylistadapter.getData().get(position).getInfo_type().equals("3")){
				intent = new Intent(this,BookHotelActivity.class);
				intent.putExtra("hotelId", mylistadapter.getData().get(position).getId());
			}else if(mylistadapter.getData().get(position).getInfo_type().equals("2")){
				intent = new Intent(this,BookTicketActivity.class);
				intent.putExtra("id", mylistadapter.getData().get(position).getId());
			}
			startActivity(intent);
			
		}
		
	}
}
