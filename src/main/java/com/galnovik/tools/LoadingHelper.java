/*
 * Drives a status panel with a text, a retry image and a progress bar, switching it between
 * loading, network-error, error and empty-data states. Each show method makes the panel visible
 * again if hidden, then shows either the bar for loading or the retry image for the other states.
 * Tapping the retry image switches to loading and calls the registered LoadingListener, so
 * SetOnrefreshListener must run before any tap.
 */
package com.galnovik.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

public class LoadingHelper {
	TextView textView;
	ImageView imageView;
	LoadingListener listener;
	View view;
	Context context;

	ProgressBar bar;

	/**
	 * The view must contain prompt_text, prompt_refresh and prompt_progress, which init looks up
	 * without null checks.
	 */
	public LoadingHelper(Context context, View view) {
		this.context = context;
		this.view = view;
		init();
	}

	private void init() {
		textView = (TextView) view.findViewById(R.id.prompt_text);
		imageView = (ImageView) view.findViewById(R.id.prompt_refresh);
		bar = (ProgressBar) view.findViewById(R.id.prompt_progress);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowLoading("努力加载中.....");
				listener.LoadingAgain();
			}
		});
	}

	public void SetOnrefreshListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void HideLoadingHelper() {
		// INVISIBLE keeps the panel's space in the layout.
		view.setVisibility(View.INVISIBLE);
	}

	public void ShowHelper() {
		// Restores only from INVISIBLE; a panel set to GONE elsewhere stays hidden.
		if (view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void ShowNetErro() {
		ShowHelper();
		imageView.setVisibility(View.VISIBLE);
		textView.setText("当前网络不通畅\n请检查网络设置！");
		bar.setVisibility(View.INVISIBLE);
	}

	public void ShowLoading(String s) {
		ShowHelper();
		textView.setText(s);
		imageView.setVisibility(View.INVISIBLE);
		bar.setVisibility(View.VISIBLE);
	}

	public void ShowLoading(int resId) {
		ShowHelper();
		textView.setText(resId);
		imageView.setVisibility(View.INVISIBLE);
		bar.setVisibility(View.VISIBLE);
	}

	public void ShowUnKnownErrow(String s) {
		ShowHelper();
		textView.setText(s);
		imageView.setVisibility(View.VISIBLE);
		bar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Looks the same as ShowUnKnownErrow and differs only in the text passed.
	 */
	public void ShowEmptyData(String s) {
		ShowHelper();
		textView.setText(s);
		imageView.setVisibility(View.VISIBLE);
		bar.setVisibility(View.INVISIBLE);
	}

}
