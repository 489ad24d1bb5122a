/*
 * Drives a pull-to-refresh news list for one column, loading from the server when online and from
 * the local SQLite cache when offline. setColumnid starts the first load. Pull-down calls
 * refreshData, pull-up or scrolling to the end calls loadData, and both go through requestData and
 * the shared callback. OnSuccess converts each server item into a HotLineModel, saves it to the
 * cache and appends it to listdata, which the adapter shares. Tapping a row expands its sub-items,
 * opens a third-level list, or opens the article.
 */
package com.galnovik.travel.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.down.face.CustomerToast;
import com.galnovik.firstpagegriditem.GridItemActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;
import com.galnovik.travel.details.DetailsContentView;
import com.travel.custompulllsit.XListView;
import com.travel.custompulllsit.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @TODO 最新新闻Fragment
 */
public class FragmentNews {

	Context context; // 上下文环境
	Intent intent;

	View view;

	private XListView xListView;
	public String newstitle; // 新闻栏目名称

	private GridItemActivity griditemactivity;

	private String CurrentColumnid = "";// 新闻栏目id
	/**
	 * The server page number, starting at 1. refreshData resets it and loadData increments it.
	 */
	public int currentPage = 1; // 初始化页数
	public int CurrentNewsPager = 0; // 初始化第三级列表栏目id标示
	private LinearLayout progressbar_directorydetails; // 进度条
	private TextView newsnulldata; // 无数据
	public String newsBarTitle;// 新闻栏目的TITLE
	private TravelHotLine travelHotLine; // 最新新闻界面
	/**
	 * Row limit for cache reads while offline. loadData doubles it each time.
	 */
	private int defaultLoadDataCount = 10; // 默认加载的条目
	private HotLineAdapter hotLineAdapter;
	private List<HotLineModel> listdata;
	private Handler handler;
	private String ispass; // 线路标志
	/**
	 * Set by refreshData so that the next OnSuccess replaces the list instead of appending to it.
	 */
	private boolean isfreshen = false;
	/**
	 * Set by OnFailed to stop automatic load-more when the list is scrolled to its end.
	 */
	private boolean isMore;
	/**
	 * Makes showNullDataView change visibility only on its first call.
	 */
	private boolean isfristLoadingData; // 第一次加载
	/**
	 * Makes the progress bar appear only for the first request.
	 */
	private boolean isfristLoadData;

	public FragmentNews(Context context, Intent intent, View view,
			GridItemActivity griditemactivity) {
		this.context = context;
		this.intent = intent;
		this.griditemactivity = griditemactivity;
		init(view);
	}

	public void init(View view) {
		initView(view);
	}

	public void initView(View view) {
		progressbar_directorydetails = (LinearLayout) view
				.findViewById(R.id.progressbar_directorydetails);
		newsnulldata = (TextView) view.findViewById(R.id.newsnulldata);
		xListView = (XListView) view.findViewById(R.id.list_custiomList);
		xListView.setOnItemClickListener(onItemClickListener);
		xListView.setOnScrollListener(onScrollListener);
		xListView.setXListViewListener(lxListViewListener);
		xListView.setPullLoadEnable(true);
		contentDataInit();
	}

	/**
	 * The adapter is given the same listdata instance that OnSuccess appends to.
	 */
	public void contentDataInit() {
		listdata = new ArrayList<HotLineModel>();
		hotLineAdapter = new HotLineAdapter(context);
		handler = new Handler();
		hotLineAdapter.setListdata(listdata);
		xListView.setAdapter(hotLineAdapter);

	}

	/**
	 * @TODO 获取文章列表
	 */
	public void setColumnid(String columnid, String TitleBar, String isure) {
		// Online, this fetches the current page. Offline, it reads up to defaultLoadDataCount
		// cached rows for the column.
		CurrentColumnid = columnid;
		this.newsBarTitle = TitleBar;
		this.ispass = isure;
		if (Tool.isConn(context)) {
			requestData(columnid, currentPage + "");
		} else {
			listdata = BtAPP.getInstance().newsListDBsqlite
					.querryAllnewsList(columnid, defaultLoadDataCount);
			hotLineAdapter.setListdata(listdata);
			showNullDataView(listdata.size());
		}
	}

	/**
	 * @TODO 网络请求
	 */
	public void requestData(String CurrentColumnid, String currentPage) {
		if (Tool.isConn(context)) {
			if (!isfristLoadData) {
				progressbar_directorydetails.setVisibility(View.VISIBLE); // 加载进度条
				isfristLoadData = true;
			}
			DoGetNewsListOnscene getNewsListOnscene = new DoGetNewsListOnscene();
			getNewsListOnscene.doScene(callBack, currentPage, CurrentColumnid,
					"", AccountManager.getinstance().getUsertype());
		} else {
			CustomerToast.showToast(context, "网络连接不通畅!");
		}
	}

	List<GetNewsListItem> list_data = new ArrayList<GetNewsListItem>();
	private OnSceneCallBack callBack = new OnSceneCallBack() {

		@Override
		public void OnSuccess(Object object, NetSceneBase sence) {
			list_data.clear();
			// The clear above empties the previous response list. The field is then pointed at the
			// new response's list.
			list_data = ((GetNewsListItems) object).getNewsListData;
			// A refresh clears the shown rows before the new page is added. A load-more keeps
			// them, so pages accumulate.
			if (isfreshen) {
				listdata.clear();
				isfreshen = false;
			}
			int listsize = list_data.size();
			for (int i = 0; i < listsize; i++) {
				HotLineModel item = new HotLineModel();
				item.setColnameid(CurrentColumnid);
				GetNewsListItem mode = new GetNewsListItem();
				mode = list_data.get(i);
				item.setId(mode.getId());
				item.setTitle(mode.getTitle());
				item.setTime(mode.getTime());
				item.setContent(mode.getDescription());
				item.setHot(mode.getHot());
				item.setThumb(mode.getThumb());
				item.colname = mode.colname;
				item.image = mode.image;
				item.subItem = mode.subItem;
				item.isNeedShow = false;
				item.hasChildColumn = mode.hasChildColumn;
				item.price = mode.price;
				// Every received item is written to the cache, which the offline paths read back.
				BtAPP.getInstance().newsListDBsqlite.insetNewsListData(item);
				listdata.add(item);
			}
			hotLineAdapter.setListdata(listdata);
			showNullDataView(listdata.size());
			progressbar_directorydetails.setVisibility(View.GONE);
		}

		@Override
		public void OnFailed(int nErrorcode, String strErrinfo, NetSceneBase netBase) {
			// After any failure, pull-up loading is disabled and isMore blocks the scroll trigger.
			// Nothing in this class re-enables them.
			xListView.setPullLoadEnable(false);
			isMore = true;
			showNullDataView(listdata.size());
			progressbar_directorydetails.setVisibility(View.GONE);
			isfreshen = false;
		}

	};
	private OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (Tool.isConn(context)) {
					// When the list comes to rest with its last row visible, this starts a
					// load-more, which leads to onLoadMore.
					if ((view.getLastVisiblePosition() == (view.getCount() - 1))
							&& !isMore) {
						xListView.startLoadMore();
					}
				} else {
					CustomerToast.showToast(context, "网络连接不通畅!");
				}

				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	private IXListViewListener lxListViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			// Waits 1000 ms on the main thread, then starts the request and stops the refresh
			// indicator straight away, without waiting for the response.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshData();
					endUpData(); // 下拉刷新停止
				}
			}, 1000);
		}

		@Override
		public void onLoadMore() {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData();
					endUpData(); // 上拉更多停止
				}
			}, 1000);
		}
	};

	/**
	 * @TODO 监听list点击事件
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
				long arg3) {
			// The adapter index is the list position minus 1. A row with sub-items toggles its own
			// expansion and collapses every other row, so at most one row is open.
			if (hotLineAdapter.getItem(postion - 1).subItem != null
					&& hotLineAdapter.getItem(postion - 1).subItem.size() != 0) {
				for (int i = 0; i < listdata.size(); i++) {
					if (i == postion - 1) {
						if (listdata.get(i).isNeedShow) {
							listdata.get(i).isNeedShow = false;
						} else {
							listdata.get(i).isNeedShow = true;
						}
					} else {
						listdata.get(i).isNeedShow = false;
					}
				}
				hotLineAdapter.notifyDataSetChanged();
				return;
			} else if (hotLineAdapter.getItem(postion - 1).hasChildColumn) {
				intent = new Intent(context, ThirdNewsListActivity.class);
				intent.putExtra("subId", hotLineAdapter.getItem(postion - 1).id);
				intent.putExtra("subTitle",
						hotLineAdapter.getItem(postion - 1).title);
			} else {
				intent = new Intent(context, DetailsContentView.class);
				intent.putExtra("newsId", hotLineAdapter.getItem(postion - 1).id);
				intent.putExtra("newsDetails", hotLineAdapter.getItem(postion - 1).content);
				intent.putExtra("newsBarTitle", hotLineAdapter.getItem(postion - 1).title);
			}

			context.startActivity(intent);
		}
	};

	/**
	 * @TODO 显示没有数据提醒
	 */
	public void showNullDataView(int listsize) {
		if (!isfristLoadingData) {
			if (listsize == 0) {
				xListView.setVisibility(View.GONE);
				newsnulldata.setVisibility(View.VISIBLE);
			} else {
				newsnulldata.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
			}
			isfristLoadingData = true;
		}

	}

	/**
	 * @TODO 结束上拉和下拉刷新
	 */
	public void endUpData() {
		xListView.stopLoadMore();
		xListView.stopRefresh();
		// The "hh" pattern is a 12-hour clock.
		xListView.setRefreshTime(DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString());
	}

	/**
	 * @TODO 下拉刷新
	 */
	public void refreshData() {
		if (Tool.isConn(context)) {
			isfreshen = true;
			currentPage = 1;
			requestData(CurrentColumnid, currentPage + "");
		}
	}

	/**
	 * @TODO 上拉加载
	 */
	public void loadData() {
		if (Tool.isConn(context)) {
			// Online, the page number goes up by one, for example from 1 to 2. Offline, the cache
			// limit doubles from 10 to 20 to 40, and the list is reloaded from the cache with that
			// limit.
			currentPage++;
			requestData(CurrentColumnid, currentPage + "");
		} else {
			defaultLoadDataCount = defaultLoadDataCount * 2;
			listdata = BtAPP.getInstance().newsListDBsqlite
					.querryAllnewsList(CurrentColumnid, defaultLoadDataCount);
			hotLineAdapter.setListdata(listdata);
			showNullDataView(listdata.size());
		}
	}
}
