/*
 * Shows a paged hotel list fetched from the server and lets the user narrow it with price, star
 * and area filters. initData copies the search criteria from the launching intent into fields and
 * requests page 1. Every later request (pull refresh, load more, retry, filter confirm, return
 * from booking) reuses those fields and adds the user type when logged in. getHotelList's callback
 * either replaces the list (page 1) or appends to it, and switches pull-up loading by a page size
 * of ten. The filter panel holds one ScreeningAdapter per filter, built lazily when its tab opens
 * and dropped on cancel, while screening_state records the showing tab so child clicks reach the
 * right adapter.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.hotel.adapter.HotelListAdapter;
import com.galnovik.hotel.adapter.ScreeningAdapter;
import com.galnovik.hotel.bean.HotelInfoBean;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.GetHotelListResponse;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.CityArea;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.travel.custompulllsit.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HotelListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener, ExpandableListView.OnChildClickListener , ExpandableListView.OnGroupClickListener, LoadingListener {
	
	private HotelListAdapter adapter;
	private LoadingHelper loadingHelper;
	/**
	 * Passed to skipPage when a hotel is opened; onActivityResult reloads the list only when this
	 * request code comes back together with RESULT_CODE_HOTEL.
	 */
	public static final int REQUEST_CODE_HOTEL = 0x68;//预订酒店
	public static final int RESULT_CODE_HOTEL = 0x72;
	
	private LinearLayout ll_content;
	private Button book_details_back;
	private ImageView mysearch;
	private LinearLayout ll_price_screening;
	private LinearLayout ll_star_screening;
	private LinearLayout ll_area_screening;
	private ImageView img_mark;
	private XListView listView;
	private ScreeningAdapter adapter_screening_price;//价格筛选
	private ScreeningAdapter adapter_screening_star;//星级筛选
	private ScreeningAdapter adapter_screening_area;//位置筛选
	
	private LinearLayout ll_screening;//筛选面板
	private ExpandableListView lv_condition;//筛选条件列表
	private Button btn_cancel;
	private Button btn_confirm;
	
	private ArrayList<HotelInfoBean> data;//酒店数据  默认为空的
	/**
	 * 0 means no filter tab is active, 1 price, 2 star, 3 area; set by the three ...ScreeningData
	 * methods and reset to 0 by both cancel and confirm.
	 */
	private int screening_state = 0;//筛选的类型
	/**
	 * onLoadMore increments this before requesting, getError steps it back on a failed later page,
	 * and refresh, retry, confirm and booking return reset it to 1.
	 */
	private int page = 1;//数据的页码[1,2,3,4...]
	/**
	 * Falls back to "99" when the extras carry no category.
	 */
	private String colid;//酒店分类
	
	
	private String city = "";
	private String keycode ="";
	private String startDate = "";//入住日期
	private String endDate = "";//离开日期
	/**
	 * price and star are used both as request values and as indexes into ScreeningAdapter.PRICES
	 * and STARS when a panel is built, so they must stay within those arrays.
	 */
	private int price = 0;//价格
	private int star = 0;//星级
	/**
	 * An empty or null value means no area filter; confirm turns the "不限" choice into an empty
	 * string so the request omits the area.
	 */
	private String area_condition;//地区
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list);
		initView();
	}
	
	/**
	 * 控件初始化
	 */
	private void initView() {
		
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		book_details_back = (Button) findViewById(R.id.book_details_back);
		mysearch = (ImageView) findViewById(R.id.mysearch);
		ll_price_screening = (LinearLayout) findViewById(R.id.ll_price_screening);
		ll_star_screening = (LinearLayout) findViewById(R.id.ll_star_screening);
		ll_area_screening = (LinearLayout) findViewById(R.id.ll_area_screening);
		img_mark = (ImageView) findViewById(R.id.img_mark);
		listView = (XListView) findViewById(R.id.listView);
		
		ll_screening = (LinearLayout) findViewById(R.id.ll_screening);
		lv_condition = (ExpandableListView) findViewById(R.id.lv_condition);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		
		// initLoad must run before initListener, because initListener registers this activity on
		// loadingHelper.
		initLoad();
		
		initListener();
		
		initData();
	}
	
	/**
	 * 事件监听
	 */
	private void initListener() {
		book_details_back.setOnClickListener(this);
		mysearch.setOnClickListener(this);
		ll_price_screening.setOnClickListener(this);
		ll_star_screening.setOnClickListener(this);
		ll_area_screening.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		
		lv_condition.setOnChildClickListener(this);
		lv_condition.setOnGroupClickListener(this);
		
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		loadingHelper.SetListener(this);
	}
	
	/**
	 * 获取数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Reads the criteria the launching screen put in the extras; missing int extras default to
		// 0, missing strings stay null and are later left out of the request.
		colid = bundle.getString("colid");
		if(TextUtils.isEmpty(colid)){
			colid = "99";
		}
		price = bundle.getInt("price_condition", 0);
		star = bundle.getInt("star_condition", 0);
		city = bundle.getString("select_city");
		keycode = bundle.getString("keycode");
		area_condition = bundle.getString("select_area");
		startDate = bundle.getString("start_date");
		endDate = bundle.getString("end_date");
		
		// Logged-in users also send their user type; the shorter overload sends an empty one,
		// which getHotelList leaves out.
		if(AccountManager.getinstance().isLogin()){
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
		}else{
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
		}
		
	}
	
	/**
	 * 初始化加载控件
	 */
	private void initLoad(){
		// The loading and empty prompts are found through the root view of the whole window rather
		// than inside ll_content, and the loading state is shown at once since initData starts a
		// request straight away.
		loadingHelper = new LoadingHelper(HotelListActivity.this, ll_content.getRootView().findViewById(R.id.loading_prompt_linear), ll_content.getRootView().findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
	}
	
	/**
	 * 酒店查询
	 * @param colid 酒店分类编号
	 * @param page 请求页面
	 * @param price 酒店价格 
	 * @param star 酒店星级
	 * @param city 酒店城市
	 * @param area 酒店查询位置/地区
	 * @param keycode 关键词查询
	 * @param startDate 限制入住日期
	 * @param endDate 限制离开日期
	 */
	private void getHotelList(String colid,int page,int price,int star,String city,String area,String keycode,String startDate,String endDate,String userType){
		HttpGetData httpGetData = HttpGetData.getInstance(this);
		HashMap<String, String> map = new HashMap<String, String>();
		// Page 0 is treated as page 1, so the server always gets a page index of at least 1.
		if(page == 0){
			page = 1;
		}
		// The callback runs later, so it keeps the page this request was made for; the page field
		// may have changed by then.
		final int tempPage = page;
		map.put("colid", colid);
		map.put("pageindex", String.valueOf(page));
		
		if(!TextUtils.isEmpty(city)){//查询城市
			map.put("city", city);
		}
		
		// Price and star are always sent, even when 0, while the string criteria below are added
		// only when non-empty.
		map.put("price", String.valueOf(price));//查询价格
		map.put("star", String.valueOf(star));//查询星级
		
		if(!TextUtils.isEmpty(area)){
			map.put("area", area);//查询区域
		}
		
		if(!TextUtils.isEmpty(keycode)){
			map.put("key", keycode); //查询关键词
		}
		
		if(!TextUtils.isEmpty(startDate)){
			map.put("rl_time", startDate);//限制入住日期
		}
		
		if(!TextUtils.isEmpty(endDate)){
			map.put("live_time", endDate);//限制离开日期
		}
		
		// The shorter overload passes an empty user type, so no usertype parameter is sent then.
		if(!TextUtils.isEmpty(userType)){
			map.put("usertype", userType);
		}
		
		
		httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/GetHotelList", map, new HttpGetData.GetResponseListener() {
			
			@Override
			public void getObject(Object object) {
				
				// A null result is handled like an empty list: a fresh empty adapter, the empty
				// prompt, and pull-up loading switched off.
				if(object == null){
					loadingHelper.ShowEmptyData();
					listView.setPullLoadEnable(false);
					data = new ArrayList<HotelInfoBean>();
					adapter = new HotelListAdapter(HotelListActivity.this,data);
					listView.setAdapter(adapter);
					stopOnLoad();
				}else{
					GetHotelListResponse response = (GetHotelListResponse) object;
					// Only an empty first page shows the empty prompt; an empty later page falls
					// through to the status check and just ends loading more.
					if((response.getData() == null || response.getData().size() < 1) && tempPage == 1){
						loadingHelper.ShowEmptyData();
						listView.setPullLoadEnable(false);
						data = new ArrayList<HotelInfoBean>();
						adapter = new HotelListAdapter(HotelListActivity.this,data);
						listView.setAdapter(adapter);
						stopOnLoad();
						return ;
					}
					// Only status 1 counts as success; any other status shows the server's info
					// text through the error prompt.
					if (1 == response.getStatus()) {
						if (response.getData() == null) {
							listView.setPullLoadEnable(false);
							stopOnLoad();
							return ;
						}
						// Fewer than ten rows marks the last page. For example, 7 rows turns
						// pull-up loading off, while exactly 10 keeps it on; if page 2 then
						// returns an empty list, its size 0 is below 10 and loading more is
						// switched off.
						if(response.getData().size() < 10){//当前服务端一次加载数据10条
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
						// Page 1 replaces the whole list with a new adapter, so refresh and filter
						// changes drop rows from earlier pages.
						if (tempPage == 1) {//第一次加载或刷新数据
							data = response.getData();
							adapter = new HotelListAdapter(HotelListActivity.this,
									data);
							listView.setAdapter(adapter);
						} else {
							// Later pages are appended to the list the adapter already holds, so
							// notifyDataSetChanged is enough to show them.
							if (data != null && data.size() >= 1) {
								data.addAll(response.getData());
							} else {
								data = response.getData();
							}
							if (adapter == null) {
								adapter = new HotelListAdapter(HotelListActivity.this,
										data);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						// Hides the loading overlay only on success; the error branch keeps it
						// showing the message.
						loadingHelper.HideLoading(View.GONE);
						stopOnLoad();
					} else {
						loadingHelper.ShowError(response.getInfo());
					}
				}
			}
			
			@Override
			public void getError(String error) {
				Log.e("error", error);
				// Rolls the page back only when no newer request has moved it. For example, load
				// more sets page 3 and fails, so page returns to 2 and the next pull-up asks for
				// page 3 again; if a refresh has already set page 1, it stays 1.
				if (tempPage > 1 && HotelListActivity.this.page == tempPage) {
					HotelListActivity.this.page--;
				}
				stopOnLoad();
				loadingHelper.ShowError(error);
			}

			@Override
			public <T extends Response> void getArrayList(ArrayList<T> arrayList) {
				
			}
		}, GetHotelListResponse.class);
	}
	
	/**
	 * 查询酒店
	 * @param colid 酒店分类编号
	 * @param page 请求页面
	 * @param startDate 限制入住日期
	 * @param endDate 限制离开日期
	 * @param keycode 关键词查询
	 * @param price 酒店价格 
	 * @param star 酒店星级
	 * @param city 酒店城市
	 */
	private void getHotelList(String colid,int page,int price,int star,String city,String area,String keycode,String startDate,String endDate){
		getHotelList(colid, page, price, star, city, area,keycode, startDate, endDate, "");
	}
	
	/**
	 * 操作上拉下拉的状态
	 */
	private void stopOnLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Both pull states end together, and the refresh label shows today's date as yyyy-MM-dd.
		listView.setRefreshTime(DateToStr(new Date(), "yyyy-MM-dd"));
	}
	
	/**
	 * 日期转换成字符串
	 */
	public String DateToStr(Date date, String format) {
		// Returns an empty string when the format pattern is invalid, since the exception is
		// caught and only printed.
		String str = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			str = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
	
	
	/*
	 * ====================================================
	 *  	筛选方法块
	 * ====================================================
	 */
	
	/**
	 * 价格筛选
	 */
	private void priceScreeningData(){
		img_mark.setVisibility(View.VISIBLE);
		// Built once with the current price as its initial choice and reused until cancel clears
		// it, so a choice made in the panel persists across tab switches.
		if(null == adapter_screening_price){
			adapter_screening_price = new ScreeningAdapter(HotelListActivity.this, 1, ScreeningAdapter.PRICES[price]);
		}
		lv_condition.setAdapter(adapter_screening_price);
		// Group 0 is opened programmatically; onGroupClick consumes group taps, so the user cannot
		// collapse it.
		lv_condition.expandGroup(0);
		screening_state = 1;
		// Moves the marker under the tapped tab by copying the tab's measured width and left
		// offset into the marker's RelativeLayout params.
		RelativeLayout.LayoutParams params_mark = (RelativeLayout.LayoutParams) img_mark.getLayoutParams();
		params_mark.width = ll_price_screening.getMeasuredWidth();
		params_mark.leftMargin = ll_price_screening.getLeft();
		img_mark.setLayoutParams(params_mark);
		
		// Only the active tab gets the gray background; the other two are cleared.
		ll_price_screening.setBackgroundResource(R.color.book_gray);
		ll_star_screening.setBackgroundResource(android.R.color.transparent);
		ll_area_screening.setBackgroundResource(android.R.color.transparent);
	}
	
	/**
	 * 星级筛选
	 */
	private void starScreeningData(){
		img_mark.setVisibility(View.VISIBLE);
		
		if(null == adapter_screening_star){
			adapter_screening_star = new ScreeningAdapter(HotelListActivity.this, 2, ScreeningAdapter.STARS[star]);
		}
		lv_condition.setAdapter(adapter_screening_star);
		lv_condition.expandGroup(0);
		screening_state = 2;
		RelativeLayout.LayoutParams params_mark = (RelativeLayout.LayoutParams) img_mark.getLayoutParams();
		params_mark.width = ll_star_screening.getMeasuredWidth();
		params_mark.leftMargin = ll_star_screening.getLeft();
		img_mark.setLayoutParams(params_mark);
		ll_star_screening.setBackgroundResource(R.color.book_gray);
		ll_price_screening.setBackgroundResource(android.R.color.transparent);
		ll_area_screening.setBackgroundResource(android.R.color.transparent);
	}
	
	/**
	 * 位置筛选
	 * 查询对应区域
	 */
	private void areaScreeningData(){
		img_mark.setVisibility(View.VISIBLE);
		if(null == adapter_screening_area){
			// Area choices come from the city list in AccountManager; without a city or that list
			// the adapter gets null choices.
			if(!TextUtils.isEmpty(city)){
				ArrayList<CityArea> areas = new ArrayList<CityArea>();
				if(AccountManager.getinstance().getCitys() != null){
					for (int i = 0; i < AccountManager.getinstance().getCitys().size(); i++) {
						// A city matches by its full name or by its first two characters, so "上海市"
						// matches an entry named "上海"; city needs at least two characters here for
						// substring(0, 2).
						if(city.equals(AccountManager.getinstance().getCitys().get(i).getName())){
							areas = AccountManager.getinstance().getCitys().get(i).getCityarea();
							break;
						}
						String temp = city.substring(0, 2);
						if(temp != null && temp.equals(AccountManager.getinstance().getCitys().get(i).getName())){
							areas = AccountManager.getinstance().getCitys().get(i).getCityarea();
							break;
						}
					}
					if(areas != null){
						// Slot 0 holds "不限" and the areas follow, so a city with 3 areas gives 4
						// choices and area i sits at index i+1.
						String[] conditions = new String[areas.size() + 1];
						conditions[0] = "不限";
						for (int i = 0; i < areas.size(); i++) {
							conditions[i+1] = areas.get(i).getName();
						}
						adapter_screening_area = new ScreeningAdapter(HotelListActivity.this,conditions,area_condition);
					}else{
						String[] conditions = {"不限"};
						adapter_screening_area = new ScreeningAdapter(HotelListActivity.this,conditions,area_condition);
					}
			}else{
				adapter_screening_area = new ScreeningAdapter(HotelListActivity.this,null,area_condition);
			}
			}else{
				adapter_screening_area = new ScreeningAdapter(HotelListActivity.this,null,area_condition);
			}
		}
		lv_condition.setAdapter(adapter_screening_area);
		// Null choices can leave the adapter with no groups, so group 0 is expanded only when one
		// exists.
		if(adapter_screening_area.getGroupCount() > 0){
			lv_condition.expandGroup(0);
		}
		
		screening_state = 3;
		RelativeLayout.LayoutParams params_mark = (RelativeLayout.LayoutParams) img_mark.getLayoutParams();
		params_mark.width = ll_area_screening.getMeasuredWidth();
		params_mark.leftMargin = ll_area_screening.getLeft();
		img_mark.setLayoutParams(params_mark);
		
		ll_area_screening.setBackgroundResource(R.color.book_gray);
		ll_price_screening.setBackgroundResource(android.R.color.transparent);
		ll_star_screening.setBackgroundResource(android.R.color.transparent);
	}
	
	/**
	 * 获取价格筛选条件
	 */
	private int[] getPriceCondition(){
		// Null when the price panel has not been opened since start or since the last cancel.
		return null != adapter_screening_price ? adapter_screening_price.getSelectPosition() : null;
	}
	
	/**
	 * 获取星级筛选条件
	 */
	private int[] getStarCondition(){
		return null != adapter_screening_star ? adapter_screening_star.getSelectPosition() : null;
	}
	
	/**
	 * 获取位置筛选条件
	 */
	private int[] getAreaCondition(){
		return null != adapter_screening_area ? adapter_screening_area.getSelectPosition() : null;
	}
	
	/**
	 * 获取筛选条件
	 * @return 
	 * [0][0] ： 价格选中的组
	 * [0][1] ： 价格选中的子项
	 * [1][0] ： 星级选中的组
	 * [1][1] ： 星级选中的子项
	 * [2][0] ： 位置选中的组
	 * [2][1] ： 位置选中的子项
	 */
	private int[][] getCondition(){
		// The outer array is never null, but any row is null for a filter whose panel was not
		// opened, and confirm then keeps that filter's old value.
		return new int[][]{getPriceCondition(),getStarCondition(),getAreaCondition()};
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back://返回
			finish();
			break;
		case R.id.btn_cancel://屏蔽筛选条件
			img_mark.setVisibility(View.GONE);
			ll_screening.setVisibility(View.GONE);
			// Dropping the adapters discards choices not yet confirmed; the next opening rebuilds
			// each panel from the committed price, star and area.
			adapter_screening_area = null;
			adapter_screening_price = null;
			adapter_screening_star = null;
			screening_state = 0;
			ll_area_screening.setBackgroundResource(android.R.color.transparent);
			ll_price_screening.setBackgroundResource(android.R.color.transparent);
			ll_star_screening.setBackgroundResource(android.R.color.transparent);
			break;
		case R.id.btn_confirm://筛选条件
			img_mark.setVisibility(View.GONE);
			ll_screening.setVisibility(View.GONE);
			ll_area_screening.setBackgroundResource(android.R.color.transparent);
			ll_price_screening.setBackgroundResource(android.R.color.transparent);
			ll_star_screening.setBackgroundResource(android.R.color.transparent);
			
			int[][] conditions = getCondition();
			if(null != conditions){
				// A filter whose panel was not opened since the last cancel keeps its value.
				if(null != conditions[0]){//筛选价格
					// The chosen child index becomes the new price index directly; the group index
					// is not used.
					price = conditions[0][1];
				}
				
				if(null != conditions[1]){//筛选星级
					star = conditions[1][1];
				}
				
				if(null != conditions[2]){//筛选地区
					if(null != adapter_screening_area){
						// The area name is found through the chosen group and child indexes in the
						// adapter's list of groups.
						String[] list = adapter_screening_area.getList().get(conditions[2][0]).getConditions();
						if(null != list){
							area_condition = list[conditions[2][1]];
							
							if(!TextUtils.isEmpty(area_condition)){
								// "不限" means no area filter, so it is cleared and getHotelList
								// then sends no area parameter.
								if("不限".equals(area_condition)){
									area_condition = "";
								}
							}else{
								area_condition = "";
							}
						}else{
							area_condition = "";
						}
					}else{
						area_condition = "";
					}
				}
			}
			
			// Confirm closes the panel state and reloads from page 1 with the new criteria.
			screening_state = 0;
			loadingHelper.ShowLoading();
			
			page = 1;
			if(AccountManager.getinstance().isLogin()){
				getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
			}else{
				getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
			}
			
			break;
		case R.id.mysearch:
			finish();
			break;
		case R.id.ll_price_screening:
			// A tab tap opens the panel when hidden, switches panels when another tab is active,
			// and does nothing when its own panel is already showing.
			if(!ll_screening.isShown()){
				ll_screening.setVisibility(View.VISIBLE);
				priceScreeningData();
			}else if(1 != screening_state){
				priceScreeningData();
			}
			break;
		case R.id.ll_star_screening:
			if(!ll_screening.isShown()){
				ll_screening.setVisibility(View.VISIBLE);
				starScreeningData();
			}else if(2 != screening_state){
				starScreeningData();
			}
			break;
		case R.id.ll_area_screening:
			if(!ll_screening.isShown()){
				ll_screening.setVisibility(View.VISIBLE);
				areaScreeningData();
			}else if(3 != screening_state){
				areaScreeningData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// List positions are shifted by one before reading the adapter, so position 1 maps to the
		// first hotel.
		bundle.putString("hotelId", ((HotelInfoBean)adapter.getItem(position-1)).getId());
		// Starting the booking screen for a result lets onActivityResult reload the list when it
		// finishes with RESULT_CODE_HOTEL.
		skipPage(BookHotelActivity.class, bundle, 3, REQUEST_CODE_HOTEL);
	}

	@Override
	public void onRefresh() {
		Log.e("refresh", "refresh");
		page = 1;
		if(AccountManager.getinstance().isLogin()){
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
		}else{
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; getError steps it back if this page fails.
		page ++;
		if(AccountManager.getinstance().isLogin()){
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
		}else{
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
		}
	}

	@Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The tap goes to the adapter of the showing tab; returning true consumes the click.
		if(1 == screening_state){
			if(null != adapter_screening_price)
			adapter_screening_price.setItemSelectState(groupPosition, childPosition);
		}else if(2 == screening_state){
			if(null != adapter_screening_star)
			adapter_screening_star.setItemSelectState(groupPosition, childPosition);
		}else if(3 == screening_state){
			if(null != adapter_screening_area)
			adapter_screening_area.setItemSelectState(groupPosition, childPosition);
		}
		
	    return true;
    }

	@Override
    public void OnRetryClick() {
		// Retry restarts from page 1 and shows the loading state again.
		page = 1;
		loadingHelper.ShowLoading();
		if(AccountManager.getinstance().isLogin()){
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
		}else{
			getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
		}
    }

	@Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
	    // Consuming every group click keeps the expanded filter group from collapsing.
	    return true;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from booking with the agreed codes reloads page 1, so the list reflects the
		// booking.
		if(requestCode == REQUEST_CODE_HOTEL && resultCode == RESULT_CODE_HOTEL){
			page = 1;
			loadingHelper.ShowLoading();
			if(AccountManager.getinstance().isLogin()){
				getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate,AccountManager.getinstance().getUsertype());
			}else{
				getHotelList(colid, page,price,star, city, area_condition, keycode, startDate, endDate);
			}
		}
	}
}
