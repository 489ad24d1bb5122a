/*
 * Runs an auto-advancing image carousel in a ViewPager with a row of dot indicators. The
 * constructors only store the URL list; loadPowerPoint then builds one page and one dot per URL
 * and starts autoplay. A worker thread sleeps five seconds between steps and posts each target
 * index to a Handler that moves the pager. Touch and detach listeners flip the two volatile flags
 * the worker polls, and onPageSelected keeps the dots in step with the page shown.
 */
package com.galnovik.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.hotel.adapter.ViewpagerAdapter;
import com.galnovik.signaltraveltheworld.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class PowerPoint implements ViewPager.OnPageChangeListener {
	private Context mContext;
	private ViewPager viewpager;
	private LinearLayout group;
	private ImageView[] images;
	private ImageView iv;
	private ArrayList<View> aViews;
	private LayoutInflater lf;
	private FinalBitmap finalBitmap;
	private ArrayList<String> strs;
	/**
	 * Cleared while a finger is down or moving on the pager; the worker skips advancing until it
	 * is set again.
	 */
	private volatile boolean is = true;
	/** Cleared when the pager leaves its window: the autoplay thread then ends. */
	private volatile boolean playing = true;
	private final int SLEEPTIME = 5000;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param viewpager
	 *            对应控件
	 * @param group
	 *            对应控件
	 * @param strs
	 *            图片地址
	 */
	public PowerPoint(Context context, ViewPager viewpager,
			LinearLayout group, ArrayList<String> strs) {
		init(context, viewpager, group, strs);
	}
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param viewpager
	 *            对应控件
	 * @param group
	 *            对应控件
	 * @param strs
	 *            图片地址
	 */
	public PowerPoint(Context context, ViewPager viewpager,
			LinearLayout group, String[] strs) {
		this.strs = new ArrayList<String>();
		for(int i = 0;i < strs.length;i++){
			this.strs.add(strs[i]);
		}
		init(context, viewpager, group, this.strs);
	}

	private void init(final Context context, final ViewPager viewpager,
			final LinearLayout group, final ArrayList<String> strs) {
		this.mContext = context;
		this.viewpager = viewpager;
		this.group = group;
		this.strs = strs;
		lf = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadfailImage(R.drawable.detailfailimg);
		finalBitmap.configLoadingImage(R.drawable.detailfailimg);
	}

	public void loadPowerPoint() {
		// With an empty list nothing is built and no autoplay thread starts. addImage must run
		// before refresh, since refresh captures the adapter it sets.
		if(strs.size() > 0){
			addImage(strs);
			refresh();
		}
	}

	public void addImage(ArrayList<String> strs) {
		aViews = new ArrayList<View>();
		View view;
		ImageView img_banner_viewpagger;
		for (int i = 0; i < strs.size(); i++) {
			// Every page comes from the same layout; if the image loader throws, the error is
			// printed and the page is still added.
			view = lf.inflate(R.layout.activity_viewpager,null);
			img_banner_viewpagger = (ImageView) view.findViewById(R.id.img_banner_viewpagger);
			try {
				ImageLoader.getInstance().displayImage(strs.get(i), img_banner_viewpagger, BtAPP.getInstance().getAdOption());
			} catch (Exception e) {
				e.printStackTrace();
			}
			aViews.add(view);
		}
		viewpager.setAdapter(new ViewpagerAdapter(aViews,mContext));
		viewpager.setOnPageChangeListener(this);
		// Dots are appended to group without clearing it, so each call adds another full row. The
		// first dot starts red to match page 0.
		images = new ImageView[aViews.size()];
		for (int i = 0; i < images.length; i++) {
			iv = new ImageView(mContext);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(11,11);
			iv.setLayoutParams(lp);
			iv.setPadding(20, 0, 20, 0);
			if (i == 0) {
				iv.setBackgroundResource(R.drawable.content_red_point);
			} else {
				iv.setBackgroundResource(R.drawable.content_white_point);
			}
			images[i] = iv;
			group.addView(images[i]);
		}
	}

	public void refresh() {
		// This Handler binds to the Looper of the thread calling refresh, so refresh must run on
		// the UI thread for setCurrentItem to be legal.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				viewpager.setCurrentItem(msg.arg1);
			}
		};
		// 自动轮播，触摸时暂停
		// It runs until the pager leaves its window (its screen closes) or shows other pages
		// (loaded again into the same pager).
		final PagerAdapter shown = viewpager.getAdapter();
		viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
			}

			public void onViewDetachedFromWindow(View v) {
				// Never set back to true, so a refresh after the pager was detached starts a
				// thread that exits at once.
				playing = false;
			}
		});
		new Thread(new Runnable() {
			Message ms;
			int i = 0;

			@Override
			public void run() {
				while (playing && viewpager.getAdapter() == shown) {
					if(is == false){
						continue;
					}
					try {
						ms = handler.obtainMessage();
						// 需要传递的参数
						ms.arg1 = i;
						handler.sendMessage(ms);
						Thread.sleep(SLEEPTIME);
						// The next index follows the page shown after the sleep, so autoplay
						// continues from where a swipe left off. Example with three images:
						// current item 2 gives i = 3, which wraps to 0.
						if(viewpager.getCurrentItem()>aViews.size())
						{
							i=0;
						}else
						{
							i=viewpager.getCurrentItem();
						}
						i++;
						
						if (i > strs.size() - 1) {
							i = 0;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		// Returning false leaves the event to the pager, so swiping still works while the flag
		// pauses autoplay.
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					is = false;
					break;
				case MotionEvent.ACTION_MOVE:
					is = false;
					break;
				case MotionEvent.ACTION_UP:
					is = true;
					break;
				default:
					is = true;
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the selected page index; its dot turns red and all others white.
		for (int i = 0; i < images.length; i++) {
			if (i == arg0) {
				images[i].setBackgroundResource(R.drawable.content_red_point);
			} else {
				images[i].setBackgroundResource(R.drawable.content_white_point);
			}
		}
	}
}
