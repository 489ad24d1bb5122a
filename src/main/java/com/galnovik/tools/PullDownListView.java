package com.galnovik.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.travel.custompulllsit.XListView;

/**
 * Holds a pull-to-refresh list (an XListView with load-more on) in mListView, for the screen to
 * fill; pulling calls the OnRefreshListioner until onRefreshComplete().
 */
public class PullDownListView extends FrameLayout {

	public ListView mListView;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		XListView listView = new XListView(context, null);
		listView.setPullLoadEnable(true);
		mListView = listView;
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRefreshListioner(OnRefreshListioner listener) {
		((XListView) mListView).setXListViewListener(listener);
	}

	public void onRefreshComplete() {
		((XListView) mListView).stopRefresh();
		((XListView) mListView).stopLoadMore();
	}

	public interface OnRefreshListioner extends XListView.IXListViewListener {
	}
}
