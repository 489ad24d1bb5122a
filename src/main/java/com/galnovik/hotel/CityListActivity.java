/*
 * Lets the user pick a city or province and hands the chosen name back to whichever screen opened
 * it. The "requestCode" extra picks the mode: it sets the title, decides which sections a
 * background thread builds from AccountManager data and the local history database, and decides
 * which result code and side effects a selection produces. The thread posts the finished list to
 * the handler, which binds it to the ListView on the UI thread. A pick made through
 * SearchCityActivity is passed on in the same way in onActivityResult, and finish() adds a
 * fallback result for the province-booking mode.
 */
package com.galnovik.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.MagazineView;
import com.galnovik.hotel.adapter.CitySelectAdapter;
import com.galnovik.hotel.bean.CityBean;
import com.galnovik.hotel.db.CityHistoryDBsqlite;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travelnews.db.SQLValues;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button book_details_back;
	private TextView book_details_title;
	private ListView listView;

	/**
	 * Request codes name the caller mode, read from the "requestCode" extra; each mode answers
	 * with its own result code, and 13 and 23 are the pair used with the search screen.
	 */
	private static final int REQUESTCODE_BY_CITY_SEARCH = 13;// 城市搜索请求码
	private static final int REQUESTCODE_BY_HOTEL = 11;// 酒店请求码
	private static final int RESULTCODE_BY_HOTEL = 21;// 酒店结果码
	private static final int REQUESTCODE_BY_TICKET = 14;// 门票请求码
	private static final int REQUESTCODE_BY_HOME = 15;// 首页，区域地图请求吗
	private static final int REQUESTCODE_BY_MAZAGINE = 16;
	public static final int REQUESTCODE_BY_BOOKPRO = 17;
	private static final int RESULTCODE_CITY_BY_TICKET = 24;// 门票结果码
	private static final int RESULTCODE_BY_CITY_SEARCH = 23;// 城市搜索结果码
	public static final int RESULTCODE_BY_BOOKPRO = 27;

	private ArrayList<CityBean> list;// 城市列表
	private CitySelectAdapter adapter;
	private CityHistoryDBsqlite dbSQLite;
	/**
	 * Stays true until a province is chosen in REQUESTCODE_BY_BOOKPRO mode, so finish() can tell a
	 * real choice from backing out.
	 */
	private boolean isFinish = true;
	
	/**
	 * Copy of the launching mode, kept in a field because onActivityResult's own requestCode
	 * parameter hides this name there, hence the this.requestCode reads.
	 */
	private int requestCode=0;

	/**
	 * Created on the activity's thread, so messages sent from the loader thread run here on the UI
	 * thread, where touching listView is allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:// 表示查询出城市数据
				// A null obj means the loader found nothing, so the empty list made in initData is
				// kept and an empty adapter is still bound.
				if (null != msg.obj)
					list = (ArrayList<CityBean>) msg.obj;

				if (null != list) {
					adapter = new CitySelectAdapter(CityListActivity.this, list);
					listView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initView();
	};

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		book_details_title = (TextView) findViewById(R.id.book_details_title);
		listView = (ListView) findViewById(R.id.listView);
		initListener();
		initData();

	}

	private void initListener() {
		book_details_back.setOnClickListener(this);
		findViewById(R.id.ed_search).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		dbSQLite = new CityHistoryDBsqlite(this);// 历史城市数据库
		list=new ArrayList<CityBean>();
		// With no extra the screen behaves as the ticket picker (14).
		requestCode=getIntent().getIntExtra("requestCode", REQUESTCODE_BY_TICKET);
		if((REQUESTCODE_BY_HOME==requestCode)||requestCode==REQUESTCODE_BY_BOOKPRO)
		{
			// The province-choice modes get a different title; every other mode keeps the layout's
			// title.
			book_details_title.setText("选择省份");
		}
		// Database reads and AccountManager list walks run off the UI thread; the result comes
		// back only as message 10.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CityBean cityBean = null;
				ArrayList<CityBean> listTemp = new ArrayList<>();
				// Booking-province mode shows only one section, built from getBookpros() with
				// names shortened by subName, and skips current city, history and hot cities.
				if (requestCode==REQUESTCODE_BY_BOOKPRO) {
					if (null != AccountManager.getinstance().getBookpros()) {

						for (int i = 0; i < AccountManager.getinstance().getBookpros().size(); i++) {

							if (!TextUtils.isEmpty(AccountManager.getinstance().getBookpros().get(i).getName())) {
								cityBean = new CityBean();
								cityBean.setSection("所有省份");
								cityBean.setName(subName(AccountManager.getinstance().getBookpros().get(i).getName()));
								listTemp.add(cityBean);
							}
						}
					}
				}
				else{
				// City modes start with the current city as its own section, added only when
				// AccountManager has a non-empty name.
				if (REQUESTCODE_BY_HOME!=requestCode) {

					if (!TextUtils.isEmpty(AccountManager.getinstance().getCurr_city())) {
						cityBean = new CityBean();
						cityBean.setName(AccountManager.getinstance().getCurr_city() );
						cityBean.setSection("当前城市");
						listTemp.add(cityBean);
					}
				}

				// History rows are read by mark: provinces for the home mode, cities for every
				// other mode, so the two histories never mix.
				if (REQUESTCODE_BY_HOME==requestCode) {
					listTemp.addAll(dbSQLite.queryCityList(SQLValues.CITY_MARK_PROVINCE, "常用省份"));
				}else {
					listTemp.addAll(dbSQLite.queryCityList(SQLValues.CITY_MARK_CITY, "常用城市"));
				}

				if (REQUESTCODE_BY_HOME!=requestCode) {
					if (null != AccountManager.getinstance().getHotCitys()) {

						for (int i = 0; i < AccountManager.getinstance().getHotCitys().size(); i++) {

							if (!TextUtils.isEmpty(AccountManager.getinstance().getHotCitys().get(i).getName())) {
								cityBean = new CityBean();
								cityBean.setSection("热门城市");
								cityBean.setName(AccountManager.getinstance().getHotCitys().get(i).getName());
								listTemp.add(cityBean);
							}
						}
					}
				}

				// The last section is every province from getAreas() for the home mode, or every
				// city from getCitys() otherwise; entries with empty names are skipped in both.
				if (REQUESTCODE_BY_HOME==requestCode) {
					if (null != AccountManager.getinstance().getAreas()) {

						for (int i = 0; i < AccountManager.getinstance().getAreas().size(); i++) {

							if (!TextUtils.isEmpty(AccountManager.getinstance().getAreas().get(i).getName())) {
								cityBean = new CityBean();
								cityBean.setSection("所有省份");
								cityBean.setName(subName(AccountManager.getinstance().getAreas().get(i).getName()));
								listTemp.add(cityBean);
							}
						}
					}
				} else {

					if (null != AccountManager.getinstance().getCitys()) {
						for (int i = 0; i < AccountManager.getinstance().getCitys().size(); i++) {

							if (!TextUtils.isEmpty(AccountManager.getinstance().getCitys().get(i).getName())) {
								cityBean = new CityBean();
								cityBean.setSection("所有城市");
								cityBean.setName(AccountManager.getinstance().getCitys().get(i).getName());
								listTemp.add(cityBean);
							}
						}
					}

					}
				}
				
				Message message=handler.obtainMessage();
				message.what=10;
				// An empty result is sent as null so the handler keeps its current list.
				if(listTemp.size()>0)
					message.obj=listTemp;
				else
					message.obj=null;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Shortens a province name for display: names longer than 2 characters keep their first 2, or
	 * their first 3 for the two names tested below; a 2-character name is returned as is, and an
	 * empty or 1-character name becomes "".
	 */
	private String subName(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		} else {
			if (name.length() > 2) {
				if (name.equals("黑龙江省") || name.equals("内蒙古自治区"))
					name = name.substring(0, 3);
				else
					name = name.substring(0, 2);
			} else {
				if (name.length() == 2) {
					return name;
				} else {
					return "";
				}
			}
		}
		return name;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A selection stores the name under "select_city"; ticket, hotel and home picks also
		// record it in history, with the home mode saving it as a province, before the result is
		// set.
		if (adapter.getItem(position) != null) {

			Intent intent = new Intent();
			intent.putExtra("select_city", ((CityBean) adapter.getItem(position)).getName());
			if (REQUESTCODE_BY_TICKET==requestCode) {
				dbSQLite.InsertOrUpdateDataByCityName(((CityBean) adapter.getItem(position)).getName(), SQLValues.CITY_MARK_CITY);
				setResult(RESULTCODE_CITY_BY_TICKET, intent);
			}else if(REQUESTCODE_BY_HOTEL==requestCode){
				dbSQLite.InsertOrUpdateDataByCityName(((CityBean) adapter.getItem(position)).getName(), SQLValues.CITY_MARK_CITY);
				setResult(RESULTCODE_BY_HOTEL, intent);
			}else if(REQUESTCODE_BY_HOME==requestCode){
				dbSQLite.InsertOrUpdateDataByCityName(((CityBean) adapter.getItem(position)).getName(), SQLValues.CITY_MARK_PROVINCE);
				AccountManager.getinstance().setSelect_province(((CityBean) adapter.getItem(position)).getName());
				setResult(Activity.RESULT_OK, intent);
			}else if(REQUESTCODE_BY_MAZAGINE==requestCode)
			{
				MagazineView.localarea=((CityBean) adapter.getItem(position)).getName();
			}
			else if(requestCode==REQUESTCODE_BY_BOOKPRO)
			{
				// Clearing isFinish stops finish() from replacing this RESULT_OK with
				// RESULTCODE_BY_BOOKPRO.
				setResult(Activity.RESULT_OK, intent);
				isFinish=false;
			}
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;
		case R.id.ed_search:
			// Opens the search screen with request code 13; its pick comes back through
			// onActivityResult.
			skipPage(SearchCityActivity.class, 3, REQUESTCODE_BY_CITY_SEARCH);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed search (code 23) is acted on, and its Intent is passed on unchanged, so
		// the caller reads "select_city" the same way as after a list tap.
		if (REQUESTCODE_BY_CITY_SEARCH == requestCode && RESULTCODE_BY_CITY_SEARCH == resultCode) {
			if (REQUESTCODE_BY_TICKET==this.requestCode) {

				setResult(RESULTCODE_CITY_BY_TICKET, data);
			}else if ( REQUESTCODE_BY_HOTEL==this.requestCode) {

				setResult(RESULTCODE_BY_HOTEL, data);
			}else if (REQUESTCODE_BY_HOME==this.requestCode) {
				AccountManager.getinstance().setSelect_province(data.getStringExtra("select_city"));
				setResult(Activity.RESULT_OK, data);
			}else if (REQUESTCODE_BY_MAZAGINE==this.requestCode) {
				MagazineView.localarea=data.getStringExtra("select_city");
			}else if (REQUESTCODE_BY_BOOKPRO==this.requestCode) {
				setResult(Activity.RESULT_OK, data);
				isFinish=false;
			}
			
			finish();
		}
	}
	@Override
	public void finish() {
		// Reads the mode from the Intent again, with the same default as initData, rather than
		// from the field.
		if(getIntent().getIntExtra("requestCode", REQUESTCODE_BY_TICKET)==REQUESTCODE_BY_BOOKPRO&&isFinish)
		{
			
			// Leaving the booking-province mode without a pick, by back button or system back,
			// returns RESULTCODE_BY_BOOKPRO with no data.
			setResult(RESULTCODE_BY_BOOKPRO);
		}
		super.finish();
	}
}
