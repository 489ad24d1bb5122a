/*
 * Shows a swipeable set of news columns under a horizontally scrolling tab strip. onCreate reads
 * the starting tab index and column id from the launching intent. It then builds one inflated page
 * and one tab for each entry in the application-wide bar list, binding each page through
 * FragmentNews. Swiping or tapping a tab goes through the ViewPager, whose page listener restyles
 * the tabs, scrolls the strip and prompts a logged-out user to log in on a column whose permission
 * flag is "0". One intent field is shared by navigation, login and the result handed back on
 * close.
 */
package com.galnovik.travel.hot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.BookBarModel;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻TOP BAR 热线
 * 
 */
public class TravelHotLine extends BaseActivity {

	private ViewPager viewPager;
	private FragmentAdapter fragmentAdapter;
	private List<View> viewData;
	private Context context;
	private List<TextView> topbar;
	private LinearLayout.LayoutParams layoutParams;
	private HorizontalScrollView horizontalscrollView;
	private LinearLayout addScrollLiner;
	private View userLoadIng_view;
	private int phoneResolution, currentBarIndex;
	Intent intent;
	private Button hotLine_back;
	private String colid;
	private int currentPage = 1;
	private LoaginDialog userLoadIng_dialog;
	private TextView ispass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = new Intent();
		setContentView(R.layout.travel_hotline_view);
		// Defaults to 1, the second tab, when the extra is absent; it must be below the bar count
		// or addTopBar throws on topbar.get.
		currentBarIndex = getIntent().getIntExtra("bar_index", 1);
		colid = getIntent().getStringExtra("colid");
		layoutParamsInit();
		// Must be read before addBarViewInit, since each tab's width is computed from the screen
		// width.
		phoneResolution = getWindowManager().getDefaultDisplay().getWidth();
		addBarViewInit();
	}

	/** layoutParams属性初始化 **/
	public void layoutParamsInit() {
		// One params object is shared by every tab: wrap content, centred, with a 1-pixel gap on
		// each side.
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.leftMargin = 1;
		layoutParams.rightMargin = 1;
	}

	/** 导航栏滑动初始化 **/
	public void addBarViewInit() {
		horizontalscrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollView);
		addScrollLiner = (LinearLayout) findViewById(R.id.scrolladdbar);
		ispass = (TextView) findViewById(R.id.ispass);
		hotLine_back = (Button) findViewById(R.id.hotline_back);
		hotLine_back.setOnClickListener(onClickListener);
		viewPager = (ViewPager) findViewById(R.id.newsviewpager);
		fragmentAdapter = new FragmentAdapter();
		viewData = new ArrayList<View>();
		topbar = new ArrayList<TextView>();
		topbar.clear();
		// Emptying the strip first leaves it holding only the tabs addTopBar adds next.
		if (addScrollLiner != null) {
			addScrollLiner.removeAllViews();
		}
		addTopBar(BtAPP.getInstance().barTitleData);
	}

	/** 动态添加新闻导航栏目 **/
	public void addTopBar(List<BookBarModel> barTitleData) {
		// Pages and tabs are appended in the same order, so index i in viewData, topbar and
		// barTitleData names one column throughout; the tab clicks and page listener rely on this.
		for (int i = 0; i < barTitleData.size(); i++) {
			View view = View.inflate(context, R.layout.news_layout, null);
			viewData.add(view);
			// The FragmentNews object is not stored; it receives the page view together with the
			// column id, title and permission flag.
			new FragmentNews(context, intent, view, null).setColumnid(barTitleData.get(i).getBarID(),
					barTitleData.get(i).getBarTitle(), barTitleData.get(i).getIspermiss());
			TextView textView = new TextView(context);
			textView.setText(barTitleData.get(i).getBarTitle());
			textView.setTag(i + 100);
			textView.setTextSize(14);
			textView.setWidth(Tool.sumTextLenght(barTitleData.get(i).getBarTitle(), phoneResolution));
			textView.setHeight(50);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(layoutParams);
			textView.setTextColor(Color.parseColor("#000000"));
			addScrollLiner.addView(textView, layoutParams);
			topbar.add(textView);
		}
		// Gives the starting tab the same highlight onPageSelected applies: underline drawable,
		// 16sp, orange text.
		topbar.get(currentBarIndex).setBackgroundResource(
				R.drawable.newsbars_line);
		topbar.get(currentBarIndex).setTextSize(16);
		topbar.get(currentBarIndex).setTextColor(Color.parseColor("#f06200"));
		TextView view = topbar.get(currentBarIndex);
		// The offset assumes equal tab widths, e.g. a 120-pixel tab at index 3 scrolls to 360.
		int left = (view.getWidth() * currentBarIndex);
		horizontalscrollView.smoothScrollTo(left, 0);
		fragmentAdapter.setViewData(viewData);
		viewPager.setAdapter(fragmentAdapter);
		// The page is chosen before the listener is attached, so onPageSelected and its permission
		// check do not run for the starting page.
		viewPager.setCurrentItem(currentBarIndex);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		topItemCheck();
	}

	/** 导航栏点击 **/
	public void topItemCheck() {
		for (int i = 0; i < topbar.size(); i++) {
			topbar.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView text = (TextView) v;
					// indexOf yields the page index because tabs were added in page order;
					// onPageSelected then does the restyling.
					viewPager.setCurrentItem(topbar.indexOf(text));
				}
			});
		}
	}

	/** viewPager滚动事件 **/
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the leftmost visible page, and the strip follows it with the same
			// width-times-index offset.
			TextView view = topbar.get(arg0);
			int left = (view.getWidth() * arg0);
			horizontalscrollView.smoothScrollTo(left, 0);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Index into the shared bar list matches the page index because pages were built from
			// that list.
			String ispermiss = BtAPP.getInstance().barTitleData.get(arg0).getIspermiss();
			currentBarIndex = arg0;
			// A logged-in user always gets ispass hidden; only a logged-out user on a column
			// flagged "0" sees the login prompt and the ispass notice.
			if(!AccountManager.getinstance().isLogin()){
				if(ispermiss.equals("0")){
					loadingDialog();
					ispass.setVisibility(View.VISIBLE);
				}else{
					ispass.setVisibility(View.GONE);
				}
			}else{
				ispass.setVisibility(View.GONE);
			}
			// viewData and topbar have equal sizes; every tab is reset so only the selected one
			// keeps the highlight.
			for (int i = 0; i < viewData.size(); i++) {
				if (i == arg0) {
					topbar.get(i).setBackgroundResource(
							R.drawable.newsbars_line);
					topbar.get(i).setTextSize(16);
					topbar.get(i).setTextColor(Color.parseColor("#f06200"));
				} else {
					topbar.get(i).setTextColor(Color.parseColor("#000000"));
					topbar.get(i).setTextSize(14);
					topbar.get(i).setBackgroundColor(Color.parseColor("#00000000"));
				}
			}
		}
	};

	/** 手机返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys return false without reaching the superclass.
		boolean isBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			isBack = true;
		}
		return isBack;
	}

	/** 关闭界面 **/
	public void back() {
		// Hands back the shared intent with result code 1000, along with any extras earlier uses
		// left on it.
		setResult(1000, intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	/** 界面选择器 **/
	public void skipView(Class<?> cls, int requestCode) {
		// Reuses the shared intent, so extras set on it earlier go to the started activity too.
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The returned intent is null when the started activity sets no result.
		if (intent != null)
			currentBarIndex = intent.getIntExtra("currentBarIndex", 0);
		// The intent parameter shadows the shared field here. Only request 80, the login started
		// from the prompt, changes the screen, by hiding ispass.
		switch(requestCode){
		case 1002:
			break;
		case 1003:
			break;
		case 80:
			ispass.setVisibility(View.GONE);
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * 点击事件.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hotline_back:
				back();
				break;
			default:break;
			}
		}
	};
	

	/**
	 * Builds a new dialog on each call and stores it in userLoadIng_dialog, which the button
	 * listener dismisses.
	 */
	public void loadingDialog() {
		userLoadIng_dialog = new LoaginDialog(this, R.style.lookmode);
		userLoadIng_view = LayoutInflater.from(this).inflate(
				R.layout.userload_dialog_prompt_view, null);
		userLoadIng_dialog.showDialog(userLoadIng_view, 0, 0);
		Button cancel = (Button) userLoadIng_view.findViewById(R.id.cancellogin);
		Button login = (Button) userLoadIng_view.findViewById(R.id.sure_exit);
		cancel.setOnClickListener(loading_onClickListener);
		login.setOnClickListener(loading_onClickListener);
	}

	private View.OnClickListener loading_onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_exit:
				// Request code 80 makes onActivityResult hide ispass when the login screen
				// returns.
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent, 80);
				overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
				userLoadIng_dialog.dismiss();
				System.gc();
				break;
			case R.id.cancellogin:
				userLoadIng_dialog.dismiss();
				break;
			}
		}
	};
}
