/*
 * Shows a searchable, paged list of travel agencies. The search button, the retry action,
 * pull-down refresh and load-more all end in doRequest, which reads the search box and starts a
 * TraveSearchScene for page mPageIndex. mSceneCallback then fills BookListAdapter and advances the
 * page. Refresh and load-more reach doRequest through setHandler instead of calling it directly.
 * Tapping a row opens BookDetailsActivity for that agency, but only for a logged-in user.
 * mPageIndex is shared by all these paths, and setting it to 1 makes the next reply replace the
 * list instead of adding to it.
 */
package com.galnovik.travelagencysearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.toolkit.pulldownlistview.PullDownRefreshView;
import com.galnovik.travel.book.BookDetailsActivity;
import com.galnovik.travel.book.BookListAdapter;
import com.galnovik.travel.book.logic.GetTravelAgencyItems;

public class TravelAgencySearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	private PullDownRefreshView refreshView;
	private Intent intent;
	private Button book_list_search_back , booklist_searchbtn ;
	private ListView booklist_listView;
	private BookListAdapter booklistAdapter;// 旅行社列表适配器
	
	private EditText booklist_editSearch;
	private LoadingHelper loadingHelper;//  加载提示
	/**
	 * Refresh and load-more send 366, which equals this value (0x016e), so both reach doRequest
	 * through setHandler.
	 */
	private static final int SUCCEED_SET = 0x016e;//  请求数据消息
	
	/**
	 * The page to request next. It is reset to 1 before a new search or refresh and advanced only
	 * after a non-empty page arrives.
	 */
	private int mPageIndex = 1 ;//  当前页码
	/**
	 * Overwritten in onCreate from the border extra, so this default holds only until then, and a
	 * missing extra leaves it null.
	 */
	private String mBorder = "1";// 城市
	private String mAgencyName;
	private String news_id;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_booklist_travelagency);
		
		mBorder = getIntent().getStringExtra("border");
		news_id = getIntent().getStringExtra("news_id");
		
		initView();
		// The screen starts in the empty state, and no request is sent until the user searches or
		// pulls.
		loadInit();			
	}
	
	/**
	 * 加载初始化页面
	 */
	private void loadInit() 
	{
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.SetListener(new LoadingListener() 
		{
			@Override
			public void OnRetryClick() 
			{
				// 重试
				loadingHelper.ShowLoading();
				// Retry repeats the request with the current mPageIndex and whatever text is in
				// the search box now.
				doRequest();
			}
		});
		loadingHelper.ShowEmptyData();
	}
	
	private void initView() 
	{
		book_list_search_back = (Button) findViewById(R.id.book_list_search_back);
		booklist_searchbtn = (Button) findViewById(R.id.booklist_searchbtn);// 搜索
		booklist_editSearch = (EditText) findViewById(R.id.booklist_editSearch);// 搜索框
		refreshView = (PullDownRefreshView) findViewById(R.id.booklist_refreshview);
		refreshView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
			@Override
			public void onRefresh() 
			{
				//  下拉刷新
				mPageIndex = 1;
				refreshView.setOnLoadState(false, true);
				// Refresh asks again for page 1, so the reply clears the adapter before adding
				// items.
				setHandler.sendEmptyMessage(366);
			}
		}, 97654);
		// Load-more keeps mPageIndex as the last successful reply advanced it, so it fetches the
		// following page.
		refreshView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() 
			{
				//  上拉加载
				setHandler.sendEmptyMessage(366);
			}
		});
		refreshView.setOnLoadState(true, false);
		booklist_listView = (ListView) findViewById(R.id.booklist_listView);
		booklist_listView.setOnItemClickListener(this);
		
		book_list_search_back.setOnClickListener(this);
		booklist_searchbtn.setOnClickListener(this);
		
		booklistAdapter = new BookListAdapter(this);
		booklist_listView.setAdapter(booklistAdapter);
	}
	
	private Handler setHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case SUCCEED_SET:
					//  请求当前页数据
					doRequest();
				break;
			}
		};
	};
	
	private OnSceneCallBack mSceneCallback = new OnSceneCallBack() 
	{
		@Override
		public void OnSuccess(Object data, NetSceneBase netScene) 
		{
			finishRefresh();
			
			// A null result counts as no match: the list is kept, and the empty view appears only
			// if nothing is shown yet.
			if (data == null) 
			{
				showShortToast("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4fe1\u606f\uff01");
				if (booklistAdapter.isEmpty())
				{
					loadingHelper.ShowEmptyData();
				}
				refreshView.setOnLoadState(true, false);
			} 
			else 
			{
				GetTravelAgencyItems result = (GetTravelAgencyItems) data;
				// An empty page 1 clears the old results. An empty later page keeps them, shows a
				// different toast and removes the footer, so load-more stops asking for pages.
				if (result.items == null|| result.items.size() == 0)
				{
					if (mPageIndex == 1) 
					{
						//  清空原内容
						booklistAdapter.clear();
						showShortToast("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4fe1\u606f\uff01");
					} else
					{
						showShortToast("\u6ca1\u6709\u66f4\u591a\u76f8\u5173\u4fe1\u606f\uff01");
					}
					if (booklistAdapter.isEmpty())
					{
						loadingHelper.ShowEmptyData();
					}
					refreshView.setOnLoadState(true, false);
					refreshView.removeListFootView();
				} else 
				{
					// Example: a search shows page 1 and mPageIndex becomes 2; load-more then
					// requests page 2 and adds its items to the list.
					if (mPageIndex == 1) 
					{
						//  清空原内容
						booklistAdapter.clear();
					}
					//  下一页码
					mPageIndex ++ ;
					//  添加内容
					booklistAdapter.addItems(result.items);
					booklistAdapter.notifyDataSetChanged();
					// The footer under the list asks for the next page when it shows.
					refreshView.initListFootView(booklistAdapter);
				}
			}
		}

		@Override
		public void OnFailed(int status, String info, NetSceneBase netScene)
		{
			finishRefresh();
			// On failure mPageIndex is unchanged, so a retry asks for the same page again.
			loadingHelper.ShowError(info);
		}
	};
	
	@Override
	public void onClick(View arg0) 
	{
		switch (arg0.getId()) 
		{
			case R.id.book_list_search_back:
				// 返回按钮
				finish();
			break;
			case R.id.booklist_searchbtn:
				// 搜索按钮
				closeSoftInput();
				// A new search starts from page 1 so the reply replaces what the adapter holds.
				mPageIndex = 1;
				loadingHelper.ShowLoading();
				doRequest();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		if(!AccountManager.getinstance().isLogin())
		{	
			showToastDialog("\u6e29\u99a8\u63d0\u793a", "\u672a\u767b\u5f55\u7528\u6237\u4e0d\u80fd\u4e0b\u8ba2\u5355\uff0c\u8bf7\u5148\u767b\u5f55\uff01");
		}
		else
		{
			
			intent = new Intent(TravelAgencySearchActivity.this,
					BookDetailsActivity.class);
			intent.putExtra("agency_id", "" + booklistAdapter.getItem(arg2).agency_id);
			intent = new Intent(TravelAgencySearchActivity.this,
					BookDetailsActivity.class);
			
			intent.putExtra("agency_id", ""
					+ booklistAdapter.getItem(arg2).agency_id);
			// news_id and border from this activity's own intent go on to the detail screen with
			// the chosen agency_id.
			intent.putExtra("news_id", news_id);
			intent.putExtra("border", mBorder);
			startActivity(intent);
		}
	}
	
	private void doRequest()
	{
		// The query is read again on every request, so a load-more after the box is edited
		// searches the new text from the current page number.
		mAgencyName = booklist_editSearch.getText().toString().trim();
		// Blank or whitespace-only input clears the list and sends nothing.
		if (mAgencyName == null || mAgencyName.isEmpty()) 
		{
			//  空内容
			showShortToast("\u8bf7\u8f93\u5165\u641c\u7d22\u4fe1\u606f\uff01");
			finishRefresh();
			booklistAdapter.clear();
			if (booklistAdapter.isEmpty())
			{
				loadingHelper.ShowEmptyData();
				refreshView.setOnLoadState(true, false);
			}
			return ;
		}
		new TraveSearchScene().doScene(mSceneCallback, mPageIndex , mAgencyName, mBorder);
	}
	
	private void finishRefresh()
	{
		loadingHelper.HideLoading(View.GONE);
		refreshView.setOnLoadState(false, false);
		//  完成刷新
		refreshView.finishRefreshing();		
	}
}
