/*
 * Collects hotel search conditions (city, check-in and check-out dates, keyword and area, price
 * and star filters) and hands them to the hotel list screen. onCreate builds the views, makes this
 * activity the click and grid-item listener, then fills in defaults. The city comes from the
 * account's current city, then the city history table, then the first listed city. The stay runs
 * from today to tomorrow, and these dates are written to the "date" preferences. onResume reads
 * the two dates back on every return, city and keyword choices arrive through onActivityResult,
 * price and star are picked in a bottom dialog, and the search button packs every field into one
 * bundle.
 */
package com.galnovik.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.adapter.GridViewConditionAdapter;
import com.galnovik.hotel.bean.CityBean;
import com.galnovik.hotel.db.CityHistoryDBsqlite;
import com.galnovik.http.util.DensityUtil;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travelnews.db.SQLValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SearchHotelActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * 价格和星级筛选
	 */
	private TextView tv_star_price;

	private RelativeLayout rl_start_city;
	private RelativeLayout rl_start_date;
	private RelativeLayout rl_end_date;
	private RelativeLayout rl_keycode;
	private RelativeLayout rl_star_price;

	private Button book_details_back;
	private Button btn_confirm;
	private Button btn_search;

	private TextView tv_city;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_day_num;
	private TextView tv_keycode;

	private GridView gv_price;
	private GridView gv_star;

	private GridViewConditionAdapter adapter_price;
	private GridViewConditionAdapter adapter_star;

	/**
	 * 一天的毫秒数
	 */
	private static long ND = 1000 * 24 * 60 * 60;
	private Editor editor;
	private SharedPreferences sp;

	private Dialog dialog;

	/**
	 * Price and star values taken from the dialog's adapters; they stay 0 until the confirm button
	 * copies them and are sent unchanged with the search.
	 */
	private int price_condition = 0;
	private int star_condition = 0;

	/**
	 * select_city is set on every branch of initData, while area and keyword stay null until the
	 * keyword screen returns them.
	 */
	private String select_city;
	private String keycode;
	private String select_area;
	/**
	 * Sent with the search; falls back to "99" when the launching intent carries none or an empty
	 * one.
	 */
	private String colid;

	/**
	 * Results are accepted only in matching pairs: request 11 with result 21, request 12 with
	 * result 22.
	 */
	private static final int REQUESTCODE_BY_CITY = 11;
	private static final int RESULTCODE_BY_CITY = 21;
	private static final int REQUESTCODE_BY_KEYCODE = 12;
	private static final int RESULTCODE_BY_KEYCODE = 22;
	private static final String START_DATE_STATE = "start_date";
	private static final String END_DATE_STATE = "end_date";

	private String state_date = START_DATE_STATE;// 打开入住还是离店日期
	/**
	 * yyyy-MM-dd strings set in initData and re-read from preferences in each onResume, so a
	 * search sends the values stored at the latest resume.
	 */
	private String inday;
	private String outday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_search);

		initView();
		
	}

	private void initView() {

		book_details_back = (Button) findViewById(R.id.book_details_back);

		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_day_num = (TextView) findViewById(R.id.tv_day_num);
		tv_keycode = (TextView) findViewById(R.id.tv_keycode);
		tv_star_price = (TextView) findViewById(R.id.tv_star_price);
		btn_search = (Button) findViewById(R.id.btn_search);

		rl_start_city = (RelativeLayout) findViewById(R.id.rl_start_city);
		rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
		rl_end_date = (RelativeLayout) findViewById(R.id.rl_end_date);
		rl_keycode = (RelativeLayout) findViewById(R.id.rl_keycode);
		rl_star_price = (RelativeLayout) findViewById(R.id.rl_star_price);

		// Both calls use the view fields looked up above, so they must come after the lookups.
		initListener();
		initData();
	}

	private void initListener() {
		book_details_back.setOnClickListener(this);
		rl_start_city.setOnClickListener(this);
		rl_start_date.setOnClickListener(this);
		rl_end_date.setOnClickListener(this);
		rl_keycode.setOnClickListener(this);
		rl_star_price.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	private void initData() {

		// The dialog is built first because it assigns gv_price and gv_star, which get their
		// adapters at the end of this method; without this order those fields would still be null
		// there.
		dialog = createConditionDialog();

		// Mode 0 opens a private preferences file; the dateIn and dateOut keys written below are
		// the ones onResume reads.
		sp = getSharedPreferences("date", 0);
		editor = sp.edit();

		colid = getIntent().getStringExtra("colid");
		if (TextUtils.isEmpty(colid)) {
			colid = "99";
		}

		// 设置地理位置
		// 默认取当前城市
		if (!TextUtils.isEmpty(AccountManager.getinstance().getCurr_city())) {

			tv_city.setText(AccountManager.getinstance().getCurr_city());
			select_city = AccountManager.getinstance().getCurr_city();

		} else {
			// 选取 本地数据库 设置城市
			CityHistoryDBsqlite dbSQLite = new CityHistoryDBsqlite(this);
			// Reached only when the account has no current city; takes the city stored under the
			// city mark in the history table.
			CityBean cityBean = dbSQLite.queryCity(SQLValues.CITY_MARK_CITY);
			if (cityBean != null) {
				select_city = cityBean.getName();
				VerificationUtil.setViewValue(tv_city, select_city);
			} else {
				// 选取 城市列表中的第一个 设置城市
				if (AccountManager.getinstance().getCitys() != null) {
					// Last fallback: the first city in the account's list, or an empty select_city
					// with a placeholder label when the list is missing or empty.
					if (AccountManager.getinstance().getCitys().size() > 0) {
						select_city = AccountManager.getinstance().getCitys().get(0).getName();
						VerificationUtil.setViewValue(tv_city, select_city);
					} else {
						select_city = "";
						tv_city.setText("未定位到城市");
					}
				} else {
					select_city = "";
					tv_city.setText("未定位到城市");
				}
			}

		}

		// 本地日期
		Date currdate = new Date();

		inday = DateToStr(currdate, "yyyy-MM-dd");

		String[] date = inday.split("-");
		// 把日期设置给入住时间
		tv_start_date.setText(inday);

		// calendar内月份是从0开始的
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The check-out string is year, 1-based month and day plus one, with no zero padding.
		// SimpleDateFormat parses leniently by default, so a day past the month's end rolls over:
		// day 31 becomes 32 and parses as the 1st of the next month.
		String outDate = date[0] + "-" + month + "-" + (day + 1);

		// StrToDate gives null on a parse failure; on success, reformatting restores the two-digit
		// month and day.
		Date days= StrToDate(outDate, "yyyy-MM-dd");
		outday = DateToStr(days, "yyyy-MM-dd");
		// The end label gets Date.toString() next, but onResume runs after onCreate and replaces
		// it with the stored outday string.
		date = outday.split("-");
		// 把次日日期设置离店时间
		tv_end_date.setText(days.toString());

		editor.putString("dateIn", inday);
		editor.putString("dateOut", outday);
		// commit writes synchronously, so both dates are stored before onResume reads them.
		editor.commit();

		long num = UtilToosByDate.intervalDayNum(inday, outday, "yyyy-MM-dd");
		tv_day_num.setText("共" + String.valueOf(num) + "晚");

		adapter_price = new GridViewConditionAdapter(this);
		gv_price.setAdapter(adapter_price);

		adapter_star = new GridViewConditionAdapter(this, 2);
		gv_star.setAdapter(adapter_star);

	}

	/**
	 * Builds the price and star picker as a dialog pinned to the bottom, as wide as the screen and
	 * 360 dp tall in pixels. It also assigns gv_price, gv_star and btn_confirm and makes this
	 * activity their listener. It must therefore run before those fields are used; onClick builds
	 * it again only if dialog is null.
	 */
	private Dialog createConditionDialog() {

		Dialog dialog = new Dialog(this, R.style.info_dialog);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_condition, null);
		gv_price = (GridView) view.findViewById(R.id.gv_price);
		gv_star = (GridView) view.findViewById(R.id.gv_star);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		gv_price.setOnItemClickListener(this);
		gv_star.setOnItemClickListener(this);

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = dialog.getWindow();
		dialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
		int screen_width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = screen_width;
		lp.height = DensityUtil.dip2px(this, 360);
		dialogWindow.setAttributes(lp);

		return dialog;
	}

	/**
	 * Uses a new SimpleDateFormat on each call. Any exception, such as from a bad pattern or a
	 * null date, is printed, and an empty string is returned.
	 */
	public String DateToStr(Date date, String type) {

		String str = "";
		try {

			SimpleDateFormat format = new SimpleDateFormat(type);
			str = format.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Returns null when str does not parse with the pattern, after printing the ParseException.
	 */
	public Date StrToDate(String str, String type) {  
        SimpleDateFormat format = new SimpleDateFormat(type);  
        Date date = null;  
        try {  
            date = format.parse(str);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return date;  
    }  

	@Override
	protected void onResume() {

		super.onResume();

		// 获取本地存储的入住和离店日期
		inday = sp.getString("dateIn", "");
		// The calendar screens are opened without a request code, so the dates are taken from
		// preferences on each return. An empty stored value leaves its label as it was.
		outday = sp.getString("dateOut", "");

		if(!TextUtils.isEmpty(inday)) {
			tv_start_date.setTag(inday);
			String[] date = inday.split("-");
			// 设置初始默认日期
			if (date != null)
				tv_start_date.setText(inday);
		}
		
		if(!TextUtils.isEmpty(outday)) {
			tv_end_date.setTag(outday);
			String[] date = outday.split("-");
			// 设置初始默认日期
			if (date != null)
				tv_end_date.setText(outday);
			// The night count is refreshed only when a check-out date is stored.
			long num = UtilToosByDate.intervalDayNum(inday, outday, "yyyy-MM-dd");
			tv_day_num.setText("共" + String.valueOf(num) + "晚");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == gv_price) {
			if (adapter_price.getState(position)) {
				adapter_price.clearSelect();
			} else {
				adapter_price.setSelect(position);
			}
		} else if (parent == gv_star) {
			if (adapter_star.getState(position)) {
				adapter_star.clearSelect();
			} else {
				adapter_star.setSelect(position);
			}
		}
	}

	@Override
	public void onClick(View v) {

		Bundle bundle;
		// One handler serves the screen's rows and buttons and the dialog's confirm button,
		// dispatched by view id.
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;
		/** 地理位置筛选 **/
		case R.id.rl_start_city:

			bundle = new Bundle();
			// The same request code goes into the bundle and to skipPage, so the result comes back
			// to onActivityResult under 11.
			bundle.putInt("requestCode", REQUESTCODE_BY_CITY);
			skipPage(CityListActivity.class, bundle, 3, REQUESTCODE_BY_CITY);

			break;

		/** 日期筛选 **/
		case R.id.rl_start_date:
			skipPage(CalendarActivityByOne.class, 3);
			break;
		// Same calendar screen as the check-in row, differing only by the isOutDateSelect flag.
		case R.id.rl_end_date:
			
			bundle = new Bundle();
			bundle.putBoolean("isOutDateSelect", true);
			skipPage(CalendarActivityByOne.class, bundle, 3);
			
			break;
			
		case R.id.rl_keycode:
			bundle = new Bundle();
			// The current city, area and keyword are passed along, with null for any not yet
			// chosen.
			bundle.putString("select_city", select_city);
			bundle.putString("area", select_area);
			bundle.putString("keycode", keycode);
			skipPage(KeyboardSearchActivity.class, bundle, 3, REQUESTCODE_BY_KEYCODE);

			break;

		/** 星级价格筛选 **/
		case R.id.rl_star_price:
			if (dialog == null)
				dialog = createConditionDialog();
			dialog.show();
			break;
		case R.id.btn_confirm:

			if (adapter_price != null && adapter_star != null) {
				// Values are copied only here, so a dialog closed by back or an outside touch
				// leaves the stored conditions as they were.
				this.price_condition = adapter_price.getSelectValue();
				this.star_condition = adapter_star.getSelectValue();

				// Gray placeholder when neither text is set; otherwise "price | star" with 无 for
				// an empty side, so a price text with no star text gives "price | 无".
				if (TextUtils.isEmpty(adapter_price.getSelectValueText()) && TextUtils.isEmpty(adapter_star.getSelectValueText())) {
					tv_star_price.setTextColor(getResources().getColor(R.color.gray));
					tv_star_price.setText("不限星级价格");
				} else {
					String price_condition_text = TextUtils.isEmpty(adapter_price.getSelectValueText()) ? "无" : adapter_price.getSelectValueText();
					String star_condition_text = TextUtils.isEmpty(adapter_star.getSelectValueText()) ? "无" : adapter_star.getSelectValueText();
					tv_star_price.setText(price_condition_text + " | " + star_condition_text);
					tv_star_price.setTextColor(getResources().getColor(R.color.black));
				}
			}

			dialog.dismiss();

			break;
		case R.id.btn_search:

			// Every gathered condition goes to the hotel list; an area or keyword that was never
			// chosen is passed as null.
			bundle = new Bundle();
			bundle.putString("colid", colid);
			bundle.putInt("price_condition", price_condition);
			bundle.putInt("star_condition", star_condition);
			bundle.putString("select_city", select_city);
			bundle.putString("keycode", keycode);
			bundle.putString("select_area", select_area);
			bundle.putString("start_date", inday);
			bundle.putString("end_date", outday);
			skipPage(HotelListActivity.class, bundle, 3);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Nothing changes unless the result code matches and data is non-null.
		if(requestCode == REQUESTCODE_BY_CITY) {
			if (resultCode == RESULTCODE_BY_CITY) {
	
				if (data != null) {
					
					// This local shadows the field, so this.select_city below is still the
					// previous city.
					String select_city = data.getStringExtra("select_city");
	
					// A different city clears the area but keeps the keyword, and the keyword
					// label is rebuilt: "keyword | 无", or the gray placeholder when no keyword is
					// set.
					if (!this.select_city.equals(select_city)) {
						// 查询条件改变
						
						select_area = "";
						
						if (TextUtils.isEmpty(select_area) && TextUtils.isEmpty(keycode)) {
							tv_keycode.setText("酒店名 | 地区");
							tv_keycode.setTextColor(getResources().getColor(R.color.gray));
						} else {
							String key = TextUtils.isEmpty(keycode) ? "无" : keycode;
							String area = TextUtils.isEmpty(select_area) ? "无" : select_area;
							tv_keycode.setText(key + " | " + area);
							tv_keycode.setTextColor(getResources().getColor(R.color.black));
						}
						
					}
					
					// The city label and field are updated even when the city is unchanged.
					VerificationUtil.setViewValue(tv_city, select_city);
					this.select_city = select_city;
					
				}
				
			}
		} else if(requestCode == REQUESTCODE_BY_KEYCODE) {
			if (resultCode == RESULTCODE_BY_KEYCODE) {
				
				if (data != null) {
					// Both values are overwritten by what the keyword screen returned, even when
					// absent, and the label follows the same rule as the city branch.
					select_area = data.getStringExtra("area");
					keycode = data.getStringExtra("keycode");
					
					if (TextUtils.isEmpty(select_area) && TextUtils.isEmpty(keycode)) {
						tv_keycode.setText("酒店名 | 地区");
						tv_keycode.setTextColor(getResources().getColor(R.color.gray));
					} else {
						tv_keycode.setText((TextUtils.isEmpty(keycode) ? "无" : keycode) + " | " + (TextUtils.isEmpty(select_area) ? "无" : select_area));
						tv_keycode.setTextColor(getResources().getColor(R.color.black));
					}
					
				}
				
			}
		}

	}

}
