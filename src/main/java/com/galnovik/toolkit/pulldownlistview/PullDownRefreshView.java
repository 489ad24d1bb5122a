package com.galnovik.toolkit.pulldownlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Vertical layout: child 0 is the pull-down header it adds itself, child 1 the ListView of the
 * layout XML. Dragging the list down from its top pulls the header in; letting go once it is fully
 * shown starts a refresh, which lasts until finishRefreshing(). While the "loading more" footer is
 * on the list (initListFootView) and shows, the next page is asked for once, until
 * setOnLoadState re-arms it.
 */
public class PullDownRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;
	/**
	 * Indexed by currentStatus, so the order must match the STATUS_ codes; finished shows the pull
	 * text.
	 */
	private static final int[] STATUS_TEXT = { R.string.pulldown_to_refresh,
			R.string.pulldown_release_to_refresh, R.string.pulldown_refreshing,
			R.string.pulldown_to_refresh };
	/** Key prefix of the last refresh time, per list id, in the default preferences. */
	private static final String UPDATED_AT = "updated_at";

	private pullToRefreshListener mListener;
	private onLoadMoreListener mLoadMoreListener;
	private SharedPreferences preferences;
	private View header;
	private MarginLayoutParams headerLayoutParams;
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView description;
	private TextView updateAt;
	private ListView listView;
	private View footView;
	/**
	 * Stays -1 until setOnRefreshListener, so lists without an id share the key "updated_at-1".
	 */
	private int mId = -1;
	private int hideHeaderHeight;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private boolean dragging;
	private boolean isLoading;
	private boolean isRefreshing;

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		header = LayoutInflater.from(context).inflate(R.layout.pulldown_headview, this, false);
		arrow = (ImageView) header.findViewById(R.id.pulldown_arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.pulldown_progress_bar);
		description = (TextView) header.findViewById(R.id.pulldown_description);
		updateAt = (TextView) header.findViewById(R.id.pulldown_updated_at);
		headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
		// The header needs a fixed height in its XML. A wrap_content height of -2 would give a
		// "hidden" margin of +2.
		hideHeaderHeight = -headerLayoutParams.height;
		// The header starts pushed up by its own height, out of sight.
		headerLayoutParams.topMargin = hideHeaderHeight;
		addView(header, 0);
		footView = LayoutInflater.from(context).inflate(R.layout.loading_foot_view, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must give a ListView as its one child; anything else throws
		// ClassCastException here.
		listView = (ListView) getChildAt(1);
		listView.setOnScrollListener(this);
	}

	public void setOnRefreshListener(pullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	public void setOnLoadMoreListener(onLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	/**
	 * @param isLoading true while a page is on its way or there is none left: no load-more then
	 * @param isRefreshing what getRefreshState() answers
	 */
	public void setOnLoadState(boolean isLoading, boolean isRefreshing) {
		this.isLoading = isLoading;
		this.isRefreshing = isRefreshing;
	}

	public boolean getRefreshState() {
		return isRefreshing;
	}

	public void finishRefreshing() {
		isRefreshing = false;
		currentStatus = STATUS_REFRESH_FINISHED;
		// For example, with mId 3 the time is stored under "updated_at3".
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		moveHeader(hideHeaderHeight);
	}

	/** Puts the "loading more" footer under the list, if it is not there yet. */
	public void initListFootView(BaseAdapter adapter) {
		// The footer is added before setAdapter, which older Android requires; the adapter is set
		// only with the first footer.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView, null, false);
			listView.setAdapter(adapter);
		}
	}

	public void removeListFootView() {
		listView.removeFooterView(footView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y is used, so the moving header does not shift the reference point.
			yDown = event.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// A drag starts only downward, with the list at its top and no refresh running. Once
			// started, it keeps control even when the finger goes back up.
			if (!dragging && (distance <= 0 || !isListAtTop()
					|| currentStatus == STATUS_REFRESHING)) {
				break;
			}
			dragging = true;
			// The header follows the finger at half speed.
			int topMargin = Math.max(distance / 2 + hideHeaderHeight, hideHeaderHeight);
			// For example, with a 150 px header: a 200 px drag gives -50 (pull), and more than 300
			// px gives over 0 (release). The header must be shown past its full height.
			currentStatus = topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
			moveHeader(topMargin);
			// The move is consumed, so the list does not scroll meanwhile.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				break;
			}
			dragging = false;
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				isRefreshing = true;
				// The header is parked fully shown for the length of the refresh.
				moveHeader(0);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				currentStatus = STATUS_REFRESH_FINISHED;
				// A drag that is too short just hides the header again.
				moveHeader(hideHeaderHeight);
			}
			// The list saw the press but not the drag: it must not take the release as a click.
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isListAtTop() {
		View first = listView.getChildAt(0);
		// An empty list counts as being at its top.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	private void moveHeader(int topMargin) {
		headerLayoutParams.topMargin = topMargin;
		header.setLayoutParams(headerLayoutParams);
		// Every move also refreshes the texts, arrow and time line.
		description.setText(STATUS_TEXT[currentStatus]);
		arrow.setVisibility(currentStatus == STATUS_REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(currentStatus == STATUS_RELEASE_TO_REFRESH ? 180 : 0);
		progressBar.setVisibility(currentStatus == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
		long lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		long timePassed = System.currentTimeMillis() - lastUpdateTime;
		if (lastUpdateTime == -1) {
			updateAt.setText(R.string.pulldown_not_updated_yet);
		} else if (timePassed < 0) {
			updateAt.setText(R.string.pulldown_time_error);
		} else if (timePassed < 60 * 1000) {
			updateAt.setText(R.string.pulldown_updated_just_now);
		} else {
			updateAt.setText(getResources().getString(R.string.pulldown_updated_at,
					new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastUpdateTime))));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// totalItemCount includes the footer, so this fires when the footer comes into view.
		if (mLoadMoreListener != null && !isLoading && !isRefreshing
				&& listView.getFooterViewsCount() > 0 && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the call, so only one request goes out until setOnLoadState clears it.
			isLoading = true;
			mLoadMoreListener.onLoadMore();
		}
	}

	public interface pullToRefreshListener {
		void onRefresh();
	}

	public interface onLoadMoreListener {
		void onLoadMore();
	}
}
