/*
 * Everything moves through one value, the header's top margin: it rests at minus the header's
 * height, which hides the header, and shifting it moves the grid and the footer with it.
 * dispatchTouchEvent fixes a pull direction on the first qualifying move, maps finger distance to
 * that margin and to a PULL or RELEASE state, and on release either snaps back through finish() or
 * enters REFRESHING and calls the matching listener. Moves and releases are ignored while
 * REFRESHING, so the owner must call an onHeaderRefreshComplete or onFooterRefreshComplete method
 * to end it.
 */
package com.galnovik.bookcitypage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

/**
 * Vertical layout around one AdapterView (the grid of the layout XML) with a header above it and a
 * footer below it, both hidden. Dragging the grid down from its top pulls the header in, dragging
 * it up from its end pulls the footer in; letting go once either is fully shown calls its listener
 * and keeps it shown until onHeaderRefreshComplete() / onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * The three state values double as indexes into LABELS, so their order must match the order of
	 * the labels there.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;
	private static final int[] LABELS = { R.string.pull_to_refresh_pull_label,
			R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label };

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private LayoutParams mHeaderParams;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	/** 1 while the header is pulled, -1 while the footer is, 0 otherwise. */
	private int mPullDirection;
	private int mState = PULL;
	private float mDownY;
	private TextView mHeaderUpdateTextView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderParams = (LayoutParams) mHeaderView.getLayoutParams();
		// The header's height is read from its layout params, so the margin arithmetic relies on
		// refresh_header giving an exact pixel height; a top margin of minus that height hides it
		// above the view.
		mHeaderViewHeight = mHeaderParams.height;
		mHeaderParams.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The index is 1 because the header was added at 0 in the constructor, before the XML
		// children; the first child in the XML must be the AdapterView or this cast fails.
		mAdapterView = (AdapterView<?>) getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterViewHeight = mFooterView.getLayoutParams().height;
		// The footer is added after all XML children, so it sits below the grid and comes into
		// view only when the header margin goes below minus the header's height.
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
	}

	public void onHeaderRefreshComplete() {
		finish();
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
		finish();
	}

	public void onFooterRefreshComplete() {
		finish();
	}

	/**
	 * Shared by both completion methods: it puts the header margin back to its hidden value, which
	 * also pushes the footer back out, resets the state to PULL, and clears the direction so the
	 * next gesture chooses one again.
	 */
	private void finish() {
		setState(PULL, -mHeaderViewHeight);
		mPullDirection = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Distance is measured from the last ACTION_DOWN in raw screen coordinates, so it does not
		// change when the header margin moves this view's contents.
		float distance = event.getRawY() - mDownY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == REFRESHING) {
				break;
			}
			// The direction is chosen on the first move that qualifies and holds until finish(); a
			// drag that begins mid-grid, or goes the wrong way, falls through to the grid.
			if (mPullDirection == 0) {
				if (distance > 0 && isAtTop()) {
					mPullDirection = 1;
				} else if (distance < 0 && isAtEnd()) {
					mPullDirection = -1;
				} else {
					break;
				}
			}
			// The header's top margin moves everything at half the finger's speed.
			int margin = (int) (distance / 2) - mHeaderViewHeight;
			// With a 100 px header, a 150 px downward drag gives 75 - 100 = -25, still PULL; 200
			// px gives 0, RELEASE. The clamp stops a reversed drag from lifting the header above
			// its rest position.
			if (mPullDirection > 0) {
				margin = Math.max(margin, -mHeaderViewHeight);
				setState(margin >= 0 ? RELEASE : PULL, margin);
			} else {
				// With a 100 px header and an 80 px footer, a 160 px upward drag gives -80 - 100 =
				// -180, which equals -100 - 80, so RELEASE. The clamp stops a reversed drag from
				// pulling the header in.
				margin = Math.min(margin, -mHeaderViewHeight);
				setState(margin <= -mHeaderViewHeight - mFooterViewHeight ? RELEASE : PULL, margin);
			}
			// Consuming the move keeps the grid from scrolling while the header or footer is being
			// dragged.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap or a drag that never picked a direction reaches the grid unchanged.
			if (mPullDirection == 0 || mState == REFRESHING) {
				break;
			}
			if (mState != RELEASE) {
				finish();
			} else if (mPullDirection > 0) {
				setState(REFRESHING, 0);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else {
				// This margin holds the footer fully in view while it loads.
				setState(REFRESHING, -mHeaderViewHeight - mFooterViewHeight);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			}
			// The grid saw the press but not the drag: it must not take the release as a click.
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		View first = mAdapterView.getChildAt(0);
		// An empty grid counts as at its top, and isAtEnd treats it as at its end, so either pull
		// can start on it.
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	private boolean isAtEnd() {
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight());
	}

	private void setState(int state, int headerTopMargin) {
		mState = state;
		mHeaderParams.topMargin = headerTopMargin;
		mHeaderView.setLayoutParams(mHeaderParams);
		// The header margin is always updated, but only the side being pulled gets its icon,
		// progress bar and label changed; a negative direction selects the footer's ids.
		View view = mPullDirection < 0 ? mFooterView : mHeaderView;
		ImageView image = (ImageView) view.findViewById(mPullDirection < 0 ? R.id.pull_to_load_image
				: R.id.pull_to_refresh_image);
		image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees once letting go would start the refresh.
		image.setRotation(state == RELEASE ? 180 : 0);
		((ProgressBar) view.findViewById(mPullDirection < 0 ? R.id.pull_to_load_progress
				: R.id.pull_to_refresh_progress)).setVisibility(state == REFRESHING ? View.VISIBLE
				: View.GONE);
		((TextView) view.findViewById(mPullDirection < 0 ? R.id.pull_to_load_text
				: R.id.pull_to_refresh_text)).setText(LABELS[state]);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
