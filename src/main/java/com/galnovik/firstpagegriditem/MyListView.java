package com.galnovik.firstpagegriditem;

import android.content.Context;
import android.util.AttributeSet;

import com.travel.custompulllsit.XListView;

/**
 * Pull-to-refresh list of the column screen: pulling down calls OnRefreshHeader, loading more
 * calls OnRefreshFooter until setOnReFreshFooterFinish().
 */
public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshHeader header, final OnRefreshFooter footer) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				header.onRefreshHead();
			}

			@Override
			public void onLoadMore() {
				footer.onRefreshFoot();
			}
		});
	}

	public void setOnReFreshFooterFinish() {
		stopLoadMore();
	}
}
