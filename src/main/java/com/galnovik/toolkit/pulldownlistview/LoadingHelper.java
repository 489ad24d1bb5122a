/*
 * Switches a screen between a loading panel and an empty/error panel. ShowLoading and ShowError
 * each show one panel and hide the other. The empty panel's refresh icon calls the listener's
 * OnRetryClick. Both views must contain the ids looked up in the constructor.
 */
package com.galnovik.toolkit.pulldownlistview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

/**
 * Drives the two status panels a screen includes: the loading panel (loading_prompt_layout) and
 * the empty / error panel (loading_empty_view), whose icon asks the listener to retry.
 */
public class LoadingHelper {
	private Context context;
	private View loadingView;
	private View emptyView;
	private TextView loadingText;
	private TextView emptyText;
	private LoadingListener listener;

	public LoadingHelper(Context context, View loadingView, View emptyView) {
		this.context = context;
		this.loadingView = loadingView;
		this.emptyView = emptyView;
		loadingText = (TextView) loadingView.findViewById(R.id.loading_prompt_text);
		emptyText = (TextView) emptyView.findViewById(R.id.loading_empty_text);
		emptyView.findViewById(R.id.loading_empty_refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps before SetListener do nothing.
						if (listener != null) {
							listener.OnRetryClick();
						}
					}
				});
	}

	public void SetListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void ShowLoading() {
		// The prompt text is reset on every call.
		loadingText.setText(R.string.loading_show_start);
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Gives both panels the same visibility; for example, View.GONE hides both to reveal the
	 * content.
	 */
	public void HideLoading(int visibility) {
		loadingView.setVisibility(visibility);
		emptyView.setVisibility(visibility);
	}

	public void ShowError(String msg) {
		emptyText.setText(msg);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void ShowEmptyData() {
		// Empty data uses the error panel with the empty string, so the retry icon shows there
		// too.
		ShowError(context.getString(R.string.loading_show_empty));
	}

	public boolean isShowLoading() {
		// HideLoading(View.VISIBLE) also makes this true.
		return loadingView.getVisibility() == View.VISIBLE;
	}
}
