/*
 * Shows a grid of news columns and a pager of advert images. onCreate binds the views, then
 * readSql picks the source. When Tool.isConn reports a connection, it requests the columns; the
 * success callback splits BaseJsonItem.ad into image URLs, replaces the cached columns in BtAPP's
 * gridmsg and newsDBsqlite, fills the grid and builds the advert pager. Otherwise it shows the
 * columns cached in the database. Clicks on the bottom layouts swap what linearLayoutAll holds
 * between inflated order and login views, and a broadcast receiver can be registered that forwards
 * to the handler.
 */
package com.galnovik.signaltraveltheworld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BtAPP;
import com.galnovik.bookcitypage.DoGetNewsColumnOnscene;
import com.galnovik.down.face.sever.MyBroadcastReceiver;
import com.galnovik.network.BaseJsonItem;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.tools.CommonDialog;
import com.galnovik.tools.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewBookCityActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, android.view.View.OnClickListener {

	ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
	/**
	 * Advert image URLs: the text before the first comma of each ';'-separated entry of
	 * BaseJsonItem.ad, appended on every successful column response.
	 */
	ArrayList<String> adImageUrl = new ArrayList<String>();
	/**
	 * Columns built from network responses and handed to the grid adapter; it is not cleared
	 * between responses, so it accumulates across them.
	 */
	private List<NewBookCityGridInfo> data;
	private List<NewBookCityGridInfo> columnlist;
	private List<NewBookCity_Advert> advertlist;
	private List<NewBookCity_Advert> advertinfo;

	private GridView mgridView;
	public CommonDialog commonDialog;
	private LinearLayout linearLayoutAll;
	private LinearLayout linearmyorder, linearlogrig;
	private LinearLayout linearLayout41, linearLayout42, linearLayout43,
			linearLayout44, linearlayout;
	private LinearLayout linearentrance;
	private EditText editSearch;
	private Button searchbtn;
	private Context context;
	private TextView colnameloadfail;
	private ProgressBar colnameprogressBar;
	private MyBroadcastReceiver myBroadcastReceiver;
	private NewBookCityMyAdapter newBookCityAdapter;

	private List<View> views;
	/**
	 * Pieces of BaseJsonItem.ad split on ';', set only in the column callback; updataadvert sizes
	 * its dot array from it, so that callback must run before updataadvert.
	 */
	String[] getad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbookcityactivity);
		data = new ArrayList<NewBookCityGridInfo>();
		advertinfo = new ArrayList<NewBookCity_Advert>();
		views = new ArrayList<View>();
		// Set before intiBar because readSql passes it to Tool.isConn, and the handler's toast
		// also uses it.
		context = NewBookCityActivity.this;
		intiView(BtAPP.getInstance().gridmsg);

		intiBar();

	}

	private void intiView(List<NewBookCityGridInfo> list) {
		mgridView = (GridView) findViewById(R.id.gridView);
		linearLayoutAll = (LinearLayout) findViewById(R.id.linearLayoutAll);
		linearlogrig = (LinearLayout) findViewById(R.id.linearlogrig);
		linearLayout41 = (LinearLayout) findViewById(R.id.linearLayout41);
		linearLayout42 = (LinearLayout) findViewById(R.id.linearLayout42);
		linearLayout43 = (LinearLayout) findViewById(R.id.linearLayout43);
		linearLayout44 = (LinearLayout) findViewById(R.id.linearLayout44);
		colnameloadfail = (TextView) findViewById(R.id.colnameloadfail);
		colnameprogressBar = (ProgressBar) findViewById(R.id.colnameprogressBar);
		// Both inflated layouts have no parent until onClick adds one of them to linearLayoutAll.
		linearmyorder = (LinearLayout) LayoutInflater.from(
				NewBookCityActivity.this).inflate(R.layout.my_order_layout, null);
		// This replaces the linearlogrig found above with the inflated login view, which is the
		// one onClick shows.
		linearlogrig = (LinearLayout) LayoutInflater.from(
				NewBookCityActivity.this).inflate(R.layout.login_view, null);
		editSearch = (EditText) findViewById(R.id.editSearch);
		searchbtn = (Button) findViewById(R.id.searchbtn);

		// onClick has cases for linearLayout42 to linearLayout44; a click on linearLayout41 falls
		// to the default branch.
		mgridView.setOnItemClickListener(this);
		linearLayout41.setOnClickListener(this);
		linearLayout42.setOnClickListener(this);
		linearLayout43.setOnClickListener(this);
		linearLayout44.setOnClickListener(this);

	}

	/**
	 * 初始化任务栏
	 */
	public void intiBar() {
		readSql();
	}

	/****
	 * 有网络时请求栏目，否则读数据库
	 */

	public void readSql() {
		if (Tool.isConn(context)) {
			requestNewsColumn();
		} else {
			if (BtAPP.getInstance().newsDBsqlite != null) {
				// A cache with no rows leaves gridmsg as it was, so the grid falls back to what
				// the application already held.
				if (BtAPP.getInstance().newsDBsqlite.querryAllnewsBar_1()
						.size() != 0) {
					// clear empties the old list object, which any other holder of that reference
					// also sees, before gridmsg is pointed at the newly queried list.
					BtAPP.getInstance().gridmsg.clear();
					BtAPP.getInstance().gridmsg = BtAPP.getInstance().newsDBsqlite
							.querryAllnewsBar_1();
				}

			}
			// An empty gridmsg leaves the grid unchanged, since updatagrid only sets an adapter
			// for a non-empty list.
			updatagrid(BtAPP.getInstance().gridmsg);

		}
	}

	/***
	 * 得到新闻栏目信息
	 */
	public void requestNewsColumn() {
		// A new scene object is made per request; its result arrives in newsOnsceneCallBack.
		DoGetNewsColumnOnscene newsOnscene = new DoGetNewsColumnOnscene();
		newsOnscene.doScene(newsOnsceneCallBack);
	}

	/****
	 * 
	 * 请求信息数据回调函数
	 */

	private OnSceneCallBack newsOnsceneCallBack = new OnSceneCallBack() {
		// A failed request leaves the grid, both caches and the adverts as they were.
		@Override
		public void OnFailed(int errCode, String errMsg,
				NetSceneBase mNetSceneBase) {
		}

		@Override
		public void OnSuccess(Object result, NetSceneBase mNetSceneBase) {
			// Example: ad "u1,x;u2,y" gives getad ["u1,x", "u2,y"] and appends "u1" and "u2" to
			// adImageUrl; an entry with no comma is appended whole.
			getad = BaseJsonItem.ad.split(";");
			for (int i = 0; i < getad.length; i++) {
				String[] temp = getad[i].split(",");
				adImageUrl.add(temp[0]);
			}
			columnlist = ((GetNewBookCityGridInfo) result).getGridInfo;
			// The cached columns are deleted and gridmsg is cleared before the new columns are
			// added, so both end up holding only this response, which an offline start reads.
			BtAPP.getInstance().newsDBsqlite.deleteBar();
			BtAPP.getInstance().gridmsg.clear();
			// Each column is copied into a new NewBookCityGridInfo, and that one object goes to
			// gridmsg, to the database and to data.
			for (int i = 0; i < columnlist.size(); i++) {
				NewBookCityGridInfo model = new NewBookCityGridInfo();
				model.setId(columnlist.get(i).id);
				model.setColname(columnlist.get(i).colname);
				model.setIspermiss(columnlist.get(i).ispermiss);
				model.setOrder(columnlist.get(i).order);
				model.setImage(columnlist.get(i).getImage());
				BtAPP.getInstance().gridmsg.add(model);
				BtAPP.getInstance().newsDBsqlite.insetNewsBarData_1(model);
				data.add(model);

			}
			updatagrid(data);
			// Runs after the loop because it reads getad and adImageUrl, which were filled above.
			updataadvert();

		}
	};

	/***
	 * 更新栏目
	 * 
	 * @param data2
	 */

	private void updatagrid(List<NewBookCityGridInfo> data2) {
		mgridView = (GridView) findViewById(R.id.gridView);
		// Only a non-empty list gets a new adapter, and its size is logged.
		if (data2.size() > 0) {
			NewBookCityAdapter newBookCityAdapter = new NewBookCityAdapter(
					NewBookCityActivity.this, data2);
			mgridView.setAdapter(newBookCityAdapter);
			Log.e("333333333333", data2.size() + "");
		}

	}

	public void requestadvert() {
		DoGetAdvertOnscene advertOnsecne = new DoGetAdvertOnscene();
		advertOnsecne.doScene(advertOnsceneCallBack);

	}

	/**
	 * On success it stores the advert list, calls deleteBar on the column cache and rebuilds the
	 * pager from adImageUrl.
	 */
	private OnSceneCallBack advertOnsceneCallBack = new OnSceneCallBack() {
		@Override
		public void OnFailed(int errCode, String errMsg,
				NetSceneBase mNetSceneBase) {

		}

		@Override
		public void OnSuccess(Object result, NetSceneBase mNetSceneBase) {
			advertlist = ((GetNewBookCityAdvetOnsence) result).getAdvert;
			BtAPP.getInstance().newsDBsqlite.deleteBar();
			updataadvert();
		}

	};

	/**
	 * Each call creates a new ViewPager and appends it to the viewPager layout, and appends one
	 * dot per URL to viewGroup, without removing views from earlier calls.
	 */
	private void updataadvert() {

		linearlayout = (LinearLayout) findViewById(R.id.viewPager);
		ViewGroup viewgroup = (ViewGroup) findViewById(R.id.viewGroup);
		ViewPager viewpager = new ViewPager(this);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewpager
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 8));
		linearlayout.addView(viewpager);
		ImageView[] imageViews = new ImageView[getad.length];
		for (int i = 0; i < adImageUrl.size(); i++) {
			ImageView imageview = new ImageView(this);
			// ImageLoader fills the page view from the URL asynchronously.
			ImageLoader.getInstance().displayImage(adImageUrl.get(i), imageview);
			views.add(imageview);
			ImageView imageView = new ImageView(this);
			// Each 10 x 10 px dot marks one page; the first starts red and the rest white.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.content_red_point);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.content_white_point);
			}
			viewgroup.addView(imageViews[i]);
		}
		// views gains one page per URL on every call, so this adapter also sees the pages from
		// earlier calls.
		MyViewPagerAdapter viewPagerAdapte = new MyViewPagerAdapter(views, this,
				BtAPP.getInstance().third_adImageid);
		viewpager.setAdapter(viewPagerAdapte);

	}

	/**
	 * Passed to each receiver made in registerReceiver; a message with what 200 shows a long
	 * toast.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Toast.makeText(context, "",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Grid item clicks have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbtn:
			// Empty search text shows a short toast and starts nothing.
			if (editSearch.getText().toString().equals("")) {
				Toast.makeText(NewBookCityActivity.this,
						"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\uff01",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				startActivity(intent);
			}
			break;
		case R.id.linearLayout42:
			// removeAllViews first detaches the current child, so re-adding the same inflated view
			// on a later click does not throw for a view that already has a parent.
			if (linearLayoutAll != null) {
				linearLayoutAll.removeAllViews();
				linearLayoutAll.addView(linearmyorder);
			}
			break;

		case R.id.linearLayout43:
			if (linearLayoutAll != null) {
				linearLayoutAll.removeAllViews();
				linearLayoutAll.addView(linearlogrig);
			}
			break;
		case R.id.linearLayout44:
			// Shows the same order view as linearLayout42.
			if (linearLayoutAll != null) {
				linearLayoutAll.removeAllViews();
				linearLayoutAll.addView(linearmyorder);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Listens for the "com.galnovik.down.MYBROADTASE" broadcast. Each registration must be paired
	 * with unregisterReceiver, which uses the last receiver created here.
	 */
	public void registerReceiver() {

		myBroadcastReceiver = new MyBroadcastReceiver(handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galnovik.down.MYBROADTASE");
		// This two-argument call resolves to Context.registerReceiver, not to this no-argument
		// overload.
		registerReceiver(myBroadcastReceiver, intentFilter);

	}

	public void unregisterReceiver() {
		// The argument makes this resolve to Context.unregisterReceiver rather than to this
		// overload.
		unregisterReceiver(myBroadcastReceiver);
	}

}
