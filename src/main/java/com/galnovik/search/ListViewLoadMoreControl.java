/*
 * Adds load-more paging to a ListView by acting as its scroll listener. onScroll records the
 * latest visible window, and onScrollStateChanged fires OnLoadMoreListener.onLoadMore when
 * scrolling stops with the last row visible, unless a load is running or paging has ended. Callers
 * drive the isloading and isLoadFinish flags through loading, loadingFinish, loadFinish and reset,
 * and add or remove the one footer view inflated here.
 */
package com.galnovik.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

public class ListViewLoadMoreControl implements OnScrollListener{
	
	private final String TAG = "listLoadMoreControl";
	private ListView listView;
	private View footView;
	private boolean isloading;
	private boolean isLoadFinish;
	private OnLoadMoreListener listener;
	
	int firstVisibleItem, visibleItemCount, totalItemCount;
	
	public ListViewLoadMoreControl(ListView listView, Context context) {
		
		super();
		this.listView = listView;
		// Registering in the constructor replaces any scroll listener already set on the list.
		this.listView.setOnScrollListener(this);

		footView = LayoutInflater.from(context).inflate(R.layout.load_more_foot_view, null);
		
		View xlistview_footer_load = footView.findViewById(R.id.xlistview_footer_load);
		View xlistview_footer_progressbar = footView.findViewById(R.id.xlistview_footer_progressbar);
		TextView xlistview_footer_load_text = (TextView) footView.findViewById(R.id.xlistview_footer_load_text);

		xlistview_footer_load.setVisibility(View.VISIBLE);
		xlistview_footer_progressbar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, first visible item 5 plus 10 visible rows equals a total of 15, so the last
		// row is on screen.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (listener != null && !isloading && !isLoadFinish) {
				Log.e(TAG, "加载更多");
				// Setting isloading before the callback stops a second idle event from requesting
				// the same page again; loadingFinish clears it.
				isloading = true;
				listener.onLoadMore();
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	
	public interface OnLoadMoreListener{
		public void onLoadMore();
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}
	
	public void reset(){
		isloading = false;
		isLoadFinish = false;
		removeFootView();
	}
	public boolean isIsloading() {
		return isloading;
	}
	public void loading(){
		isloading = true;
	}
	public void addFootView(){
		
		// Any footer already on the list blocks adding this one, and removal is attempted only
		// when some footer is present.
		if (listView.getFooterViewsCount() <= 0) {
			try {
				listView.addFooterView(footView);
			} catch (Exception e) {

			}
		}
	}
	public void removeFootView(){
		if (listView.getFooterViewsCount() > 0) {
			try {
				listView.removeFooterView(footView);
			} catch (Exception e) {

			}
		}
	}
	
	
	public void loadFinish() {
		isLoadFinish = true;
		removeFootView();
	}

	/**
	 * 当数据加载接收到数据后调用该方法
	 */
	public void loadingFinish(){
		isloading = false;
	}


}
