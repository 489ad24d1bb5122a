/*
 * Shows a hotel room booking form, loads the room's order details from the server, keeps a payment
 * total updated as the room count and coupon box change, then checks the form and posts the order.
 * onCreate builds the views and wires the listeners. It then reads room_id and the two dates from
 * the launching intent's extras and requests the details, and a successful reply is stored in
 * orderInfo, which drives the rest of the screen. countPrice returns 0 while orderInfo is null,
 * but coutCoupons and submitOptions dereference it, so they need the details loaded first. The
 * fields subcoupons and isbill carry the coupon and invoice choices into the submitted order.
 */
package com.galnovik.hotel;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.home.HomeActivity;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.GetDoHotelOrder;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginNameAdapter;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.book.BookAgreementActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创建订单的类
 * 
 */
public class HotelBookWriteActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoadingListener {

	/**
	 * Switches between the loading, error and empty prompts, and its retry action calls back into
	 * OnRetryClick.
	 */
	private LoadingHelper loadingHelper;
	// title
	private Button book_details_back, book_details_home;
	// 加载
	private LinearLayout ll_progress;
	private RelativeLayout rl_content;
	private TextView tv_hotel_name, tv_room_name, tv_start_date, tv_end_date,
			tv_number, ed_number,tv_money,tv_favorable_introduce;
	private Button btn_reduce, btn_add;
	private AutoCompleteTextView ed_name, ed_phone;
	private CheckBox cb_favorable, cb_invoice;
	private EditText ed_remark;
	private TextView  tv_favorable_notice, tv_service_mobile,
			tv_submit_order,tv_book_notice;

	private LoginNameAdapter nameAdapter;

	private LoginNameAdapter mobileAdapter;

	/**
	 * Set only in fillData from a successful server reply, and null before that.
	 */
	private GetDoHotelOrder orderInfo;
	/**
	 * Sent as the "coupons" value of the order. It starts as "0", coutCoupons sets it, and it
	 * becomes "" when the coupon box is unchecked.
	 */
	private String subcoupons = "0";
	private String room_id, start_date, end_date,book_notice;
	/**
	 * Holds the last countPrice result for the tv_money label. Submission computes its own amount
	 * and does not read this field.
	 */
	private double price = 0.0;
	/**
	 * 1 while the invoice box is checked and 0 otherwise, sent as "isbill".
	 */
	private int isbill = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_write);
		// Keeps the keyboard hidden on entry and resizes the layout when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
	}

	/**
	 * 初始化ui
	 * 
	 */
	private void initView() {
		// title
		book_details_back = (Button) findViewById(R.id.book_details_back);
		book_details_home = (Button) findViewById(R.id.book_details_home);
		// content
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_number = (TextView) findViewById(R.id.tv_number);
		btn_reduce = (Button) findViewById(R.id.btn_reduce);
		btn_add = (Button) findViewById(R.id.btn_add);
		ed_number = (TextView) findViewById(R.id.ed_number);
		ed_name = (AutoCompleteTextView) findViewById(R.id.ed_name);
		ed_phone = (AutoCompleteTextView) findViewById(R.id.ed_phone);
		cb_favorable = (CheckBox) findViewById(R.id.cb_favorable);
		tv_favorable_introduce = (TextView) findViewById(R.id.tv_favorable_introduce);
		tv_favorable_notice = (TextView) findViewById(R.id.tv_favorable_notice);
		tv_service_mobile = (TextView) findViewById(R.id.tv_service_mobile);
		cb_invoice = (CheckBox) findViewById(R.id.cb_invoice);
		ed_remark = (EditText) findViewById(R.id.ed_remark);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
		tv_book_notice = (TextView) findViewById(R.id.tv_book_notice);
		// initLoad must run before initListener, which registers on loadingHelper. initData runs
		// last because it sets ed_number, which fires the watcher, and it starts the request that
		// may report through loadingHelper.
		initLoad();
		initListener();
		initData();
	}

	/**
	 * 初始化加载方式
	 */
	private void initLoad() {
		// The prompt views are looked up from the window's root view, so they can sit outside
		// rl_content.
		loadingHelper = new LoadingHelper(this, rl_content.getRootView()
				.findViewById(R.id.loading_prompt_linear), rl_content
				.getRootView().findViewById(R.id.loading_empty_prompt_linear));
		// Stays on the loading prompt until the order-details request answers.
		loadingHelper.ShowLoading();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		book_details_back.setOnClickListener(this);
		book_details_home.setOnClickListener(this);
		btn_reduce.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_submit_order.setOnClickListener(this);
		cb_favorable.setOnCheckedChangeListener(this);
		cb_invoice.setOnCheckedChangeListener(this);
		tv_favorable_notice.setOnClickListener(this);
		tv_service_mobile.setOnClickListener(this);
		ed_number.requestFocus();
		ed_phone.setOnFocusChangeListener(onFocusChangeListener);
		ed_name.setOnFocusChangeListener(onFocusChangeListener);
		ed_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied count is reset to "1". That setText fires this watcher again, and the
				// second pass takes the price branch.
				if (TextUtils.isEmpty(s)) {
					ed_number.setText("1");
				} else {
					// Runs on every count change, including setText from the plus and minus
					// buttons. Before orderInfo loads, the total shows 0.0.
					price = countPrice();
					VerificationUtil.setViewValue(tv_money, "支付金额：￥"+price);
				}
			}
		});
		loadingHelper.SetListener(this);
	}

	/**
	 * Opens the saved-entry dropdown when an empty name or phone field gains focus, since with a
	 * threshold of 1 it would otherwise need a typed character.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v == ed_phone) {
				if (hasFocus && TextUtils.isEmpty(ed_phone.getText())) {
					ed_phone.showDropDown();
				}
			} else if (v == ed_name) {
				if (hasFocus && TextUtils.isEmpty(ed_name.getText())) {
					ed_name.showDropDown();
				}
			}
		}
	};

	/**
	 * Previously entered names and phone numbers read through gridAdSQL. submitOptions adds to
	 * this store after each order is sent.
	 */
	private ArrayList<String> nameData = null, mobileData = null;

	/**
	 * 初始化数据
	 */
	private void initData() {
		nameData = gridAdSQL.quarryName();
		mobileData = gridAdSQL.quarryMobile();
		nameAdapter = new LoginNameAdapter(this, ed_name, nameData);
		ed_name.setAdapter(nameAdapter);
		// Suggestions appear after one typed character.
		ed_name.setThreshold(1);
		ed_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes nameData directly, so the adapter's item order must match this
				// list.
				ed_name.setText(nameData.get(position));
			}
		});
		mobileAdapter = new LoginNameAdapter(this, ed_phone, mobileData);
		ed_phone.setAdapter(mobileAdapter);
		ed_phone.setThreshold(1);
		ed_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				ed_phone.setText(mobileData.get(position));
			}
		});
		// The default count of 1 fires the watcher, and because orderInfo is still null the total
		// reads 0.0.
		ed_number.setText("1");
		Bundle bundle = getIntent().getExtras();
		room_id = bundle.getString("room_id");
		start_date = bundle.getString("start_date");
		end_date = bundle.getString("end_date");
		// Both dates are required. Without them the activity closes and sends no request. The
		// night label is the day gap between the two yyyy-MM-dd dates.
		if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
			VerificationUtil.setViewValue(tv_start_date, "入住：" + start_date);
			VerificationUtil.setViewValue(tv_end_date, "离店：" + end_date);
			VerificationUtil.setViewValue(tv_number,UtilToosByDate.intervalDayNum(start_date, end_date, "yyyy-MM-dd")+"晚");
			// The request uses the current account's user id, token and user type.
			getDoHotelOrder(room_id, AccountManager.getinstance().getUserId(),
					AccountManager.getinstance().getTockus(),AccountManager.getinstance().getUsertype());
		} else {
			finish();
		}

	}

	/**
	 * 填充数据
	 */
	private void fillData(GetDoHotelOrder getDoHotelOrder) {
		// Kept for countPrice, coutCoupons, submitOptions and the click handlers.
		orderInfo = getDoHotelOrder;
		//填充酒店名称
		VerificationUtil.setViewValue(tv_hotel_name, getDoHotelOrder.getHotel(), "酒店名称");;
		VerificationUtil.setViewValue(tv_room_name, getDoHotelOrder.getTitle(), "房型名称");;
		//加载预订须知
		if (getDoHotelOrder.getNotice() != null && getDoHotelOrder.getRule() != null) {
			VerificationUtil.setViewValue(tv_book_notice, ToDBC(getDoHotelOrder.getNotice())+ToDBC(getDoHotelOrder.getRule()));
		}
		if(getDoHotelOrder.getRule() == null && getDoHotelOrder.getNotice() != null){
			VerificationUtil.setViewValue(tv_book_notice, ToDBC(getDoHotelOrder.getNotice()));
		}
		//加载支付金额
		try {
			// A price of 0 shows "none". A price that is not a number falls to the catch and is
			// shown raw, or as "none" when it is null.
			if(new BigDecimal(String.valueOf(getDoHotelOrder.getPrice())).signum()==0){
				VerificationUtil.setViewValue(tv_money, "支付金额：无");
			}else{
				// countPrice reads the current count, which is 1 on first load.
				VerificationUtil.setViewValue(tv_money, "支付金额：￥"+countPrice());
			}
		} catch (NumberFormatException e) {
			if(getDoHotelOrder.getPrice()==null){
				VerificationUtil.setViewValue(tv_money, "支付金额：无");
			}else{
				VerificationUtil.setViewValue(tv_money, "支付金额：￥"+getDoHotelOrder.getPrice());
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//加载优惠券信息
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("此订单可用优惠券:");
		if (!TextUtils.isEmpty(getDoHotelOrder.getMax_coupons())) {// 最大优惠金额
			sbuilder.append(getDoHotelOrder.getMax_coupons());
		} else {
			sbuilder.append("0");
		}
		sbuilder.append("元/人。");
		sbuilder.append("账户余额：");
		if (!TextUtils.isEmpty(getDoHotelOrder.getCoupons())) {// 账户余额
			sbuilder.append(getDoHotelOrder.getCoupons());
		} else {
			sbuilder.append("0");
		}
		sbuilder.append("元");
		tv_favorable_introduce.setText(sbuilder.toString());
		// The tags carry the service number and coupon-rules URL to onClick, with null stored as
		// "".
		if(orderInfo.getMobile() == null){
			tv_service_mobile.setTag("");
		}else{
			tv_service_mobile.setTag(orderInfo.getMobile());
		}
		if(orderInfo.getCoupons_url() == null){
			tv_favorable_notice.setTag("");
		}else{
			tv_favorable_notice.setTag(orderInfo.getCoupons_url());
		}
	}

	/**
	 * 获取要预订房型的信息
	 */
	private void getDoHotelOrder(String room_id, String uid, String tockus,String userType) {
		// Login is checked before the room, and each failure shows an error prompt instead of
		// sending the request.
		if(TextUtils.isEmpty(uid)){
			loadingHelper.ShowError("请先登录！");
		}else if (TextUtils.isEmpty(room_id)) {
			loadingHelper.ShowError("没有选择房型！");
		} else {
			HttpGetData httpGetData = HttpGetData.getInstance(this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("chamer_id", room_id);
			map.put("uid", uid);
			map.put("tockus", tockus);
			// usertype is added only when the account has one.
			if(!TextUtils.isEmpty(userType)){
				map.put("usertype", userType);
			}
			httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/DoHotelOrder", map,
					new HttpGetData.GetResponseListener() {
						@Override
						public void getError(String error) {
							loadingHelper.ShowError(error);
						}

						@Override
						public void getObject(Object obj) {
							// A null reply shows the empty prompt. Status 1 reveals the form and
							// fills it, and any other status shows the server's info text as an
							// error.
							if (obj != null) {
								GetDoHotelOrder getDoHotelUseInfo = (GetDoHotelOrder) obj;
								if (getDoHotelUseInfo.getStatus() == 1) {
									ll_progress.setVisibility(View.GONE);
									rl_content.setVisibility(View.VISIBLE);
									fillData(getDoHotelUseInfo);
								} else {
									loadingHelper.ShowError(getDoHotelUseInfo
											.getInfo());
								}
							} else {
								loadingHelper.ShowEmptyData();
							}
						}

						@Override
						public <T extends Response> void getArrayList(
								ArrayList<T> lists) {
						}
					}, GetDoHotelOrder.class);
		}

	}

	/**
	 * 计算房型的总价
	 * 
	 * @return
	 */
	private double countPrice() {
		// Total = rooms × unit price × nights, minus the capped coupon when the box is checked,
		// rounded to two decimals. Example: price "188", 2 rooms, 2 nights gives 752. With max
		// "20" and balance "100", the cap is 2 × 20 = 40, so 712.0 is returned. An empty max or
		// balance leaves the coupon at 0.
		double dueMoney = 0;
		if (orderInfo != null) {
			int schamer_num = 0;
			double schamer_price = 0.0, coupons = 0.0, maxCoupons = 0.0;
			// An empty price leaves the total at 0.
			if (!TextUtils.isEmpty(orderInfo.getPrice())) {
				try {
					schamer_num = Integer.parseInt(ed_number.getText()
							.toString());
					schamer_price = Double.parseDouble(orderInfo.getPrice());
					if (!TextUtils.isEmpty(orderInfo.getMax_coupons())) {// 最大优惠金额
						maxCoupons = Double.parseDouble(orderInfo
								.getMax_coupons());
						if (!TextUtils.isEmpty(orderInfo.getCoupons())) {// 账户余额
							coupons = Double.parseDouble(orderInfo.getCoupons());
							if (coupons > schamer_num * maxCoupons) {// 如果账户余额多于最大优惠金额，将优惠券设置为最大抵现金额
								coupons = schamer_num * maxCoupons;
							}
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// A parse failure zeroes the count and unit price, so the room amount is 0.
					schamer_num = 0;
					schamer_price = 0.0;
					// 余额解析失败时按单人最大优惠金额抵扣
					coupons = maxCoupons;
				}
				dueMoney = schamer_num * schamer_price
						* UtilToosByDate.intervalDayNum(start_date, end_date,
								"yyyy-MM-dd");// 计算出房间金额
				if (cb_favorable.isChecked()) {// 如果使用优惠券
				dueMoney = dueMoney-coupons;
				}
			}
		}
		// Rounds half-up to two decimal places for display.
		return new BigDecimal(dueMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提交订单
	 * 
	 * @param uid
	 * @param tockus
	 * @param room_id
	 * @param num
	 * @param start_date
	 * @param end_date
	 * @param contact
	 * @param audltPrice
	 * @param sumCoupons
	 * @param amount
	 * @param livetime
	 * @param isbill
	 * @param remark
	 */
	private void submitOrder(String uid, String tockus, String room_id,
			String num, String start_date, String end_date, String contact,
			String audltPrice, String sumCoupons, String amount,
			String livetime,String isbill, String remark) {
		// The progress dialog is dismissed in both the success and error callbacks.
		ConnectDialog.showDialog(this);
		HttpGetData httpGetData = HttpGetData.getInstance(this);
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("type", "3");// 订单类型
		maps.put("uid", uid);
		maps.put("tockus", tockus);
		maps.put("h_id", room_id);
		maps.put("audlt_num", num);
		maps.put("date", start_date);
		maps.put("end_date", end_date);
		// contact_key is "name,phone" joined with a comma.
		maps.put("contact_key", contact);
		maps.put("audlt_price", audltPrice);
		maps.put("coupons", sumCoupons);
		maps.put("sum", amount);
		maps.put("livetime", livetime);
		maps.put("isbill",isbill);//是否开发票
		if (!TextUtils.isEmpty(remark)) {//备注不为空时才提交
			maps.put("remark", remark);
		}
		httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/SubHotelOrder", maps,
				new HttpGetData.GetResponseListener() {
					@Override
					public void getObject(Object obj) {
						ConnectDialog.dialog.dismiss();
						ResponseBean responseBeans = (ResponseBean) obj;
						// Status 1 opens the hotel order list, shows a toast and closes this form.
						// Any other status toasts the server's reason and keeps the form open.
						if (responseBeans.getStatus() == 1) {
							skipPage(HotelOrderListActivity.class, 3);
							showShortToast("订单提交成功，请等待酒店确认！");
							finish();
						} else {
							ShowToast.showToast(HotelBookWriteActivity.this, "订单提交失败，原因："
									+ responseBeans.getInfo()+"！");
						}
					}

					@Override
					public void getError(String error) {
						ConnectDialog.dialog.dismiss();
						ShowToast.showToast(HotelBookWriteActivity.this, error);
					}

					@Override
					public <T extends Response> void getArrayList(
							ArrayList<T> lists) {
					}
				}, ResponseBean.class);
	}

	/**
	 * 提交订单验证
	 */
	private void submitOptions() {
		// Checks run in this order: order values, input fields, phone length, total, coupon
		// deduction, login, then a non-zero total. The first failure toasts and stops.
		// orderInfo.getPrice() here requires the details to be loaded.
		if (VerificationUtil.requiredFieldValidator(HotelBookWriteActivity.this, new String[] {
				room_id, start_date, end_date, orderInfo.getPrice() }, new String[] {
				"请选择需要预定的房型！", "请选择入住日期！", "请选择离店日期！", "房型单价为空！" })) {
			if (VerificationUtil.requiredFieldValidator(HotelBookWriteActivity.this, new View[] {
					ed_name, ed_phone, ed_number }, new String[] {
					"请输入预订人姓名！", "请输入预订人手机号！", "请输入预定数量！" })) {
				// Only the length is checked, which must be exactly 11 characters.
				if (ed_phone.getText().toString().length() != 11) {
					ShowToast.showToast(HotelBookWriteActivity.this, "手机号长度不正确！");
				} else {
					String amount = "0";// 订单总价
					// The total is decimal, so a price such as "199.5" counts as it is; a whole price
					// gives a whole total ("188" for two nights gives "376").
					try {
						amount = new BigDecimal(orderInfo
								.getPrice()).multiply(BigDecimal.valueOf(Integer.parseInt(ed_number.getText()
										.toString())
								* UtilToosByDate.intervalDayNum(start_date, end_date, "yyyy-MM-dd"))).toPlainString();
					} catch (NumberFormatException e) {
						// A count or price that cannot be parsed leaves amount at "0".
						e.printStackTrace();
					}
					//判断是否勾选 了优惠券
					if (cb_favorable.isChecked()) {
						if (!TextUtils.isEmpty(orderInfo.getMax_coupons())) {
							String max_coupons = orderInfo.getMax_coupons();// 最大优惠金额
							try {
								// The deduction is integer-only. With max "20", 2 rooms and
								// balance "100", the cap is 40 and the balance covers it, so "376"
								// becomes "336". With a balance of 30, 30 is subtracted instead. A
								// decimal or empty max or balance throws here and leaves amount
								// undeducted.
								int int_coupons = Integer.parseInt(max_coupons);
								//用户余额
								int xcoupons = Integer.valueOf(orderInfo.getCoupons());
								//最大优惠金额*房间数
								int maxcoupons = int_coupons
										* Integer.valueOf(ed_number.getText().toString());
								if (xcoupons >= maxcoupons) {//如果用户余额大于等于最大优惠金额，直接减去最大优惠金额
									amount = new BigDecimal(amount).subtract(BigDecimal.valueOf(
											int_coupons
											* Integer.valueOf(ed_number.getText()
													.toString()))).toPlainString();
								} else {
									if(xcoupons == 0){
										amount=String.valueOf(Integer.parseInt(amount));
									}else{
										//否则直接减去用户余额
										amount = new BigDecimal(amount).subtract(
												BigDecimal.valueOf(xcoupons)).toPlainString();
									}
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					// Login is checked only after the total has been worked out.
					if (AccountManager.getinstance().isLogin()) {
						if(new BigDecimal(amount).signum() == 0){
							ShowToast.showToast(HotelBookWriteActivity.this, "价格异常，无法提交订单！");
						}else{
							// The unit price, subcoupons, total and night count are sent as
							// strings. The coupon value comes from coutCoupons, separately from
							// the deduction above.
							submitOrder( AccountManager.getinstance().getUserId(),
									AccountManager.getinstance().getTockus(),
									room_id, ed_number.getText().toString(),
									start_date, end_date,
									ed_name.getText().toString() + ","
											+ ed_phone.getText().toString(),
									orderInfo.getPrice(), subcoupons,
									amount,
									String.valueOf(UtilToosByDate.intervalDayNum(start_date, end_date, "yyyy-MM-dd")),
									String.valueOf(isbill),
									ed_remark.getText().toString());
							// Name and phone are saved as soon as the request is started, whatever
							// the server later answers, so they feed future suggestions.
							gridAdSQL.insertName(ed_name.getText().toString());
							gridAdSQL.insertMobile(ed_phone.getText().toString());
						}
						
					} else {
						ShowToast.showToast(HotelBookWriteActivity.this, "未登录，请先登录！");
					}
				}
			}
		}
	}

	/** 计算优惠券金额 ***/
	public void coutCoupons() {
		// The maximum coupon is the per-room maximum times the room count. subcoupons takes the
		// smaller of that and the balance. An empty or missing value counts as 0.
		float maxCoupons = (TextUtils.isEmpty(orderInfo.getMax_coupons()) ? 0f : Float.valueOf(orderInfo.getMax_coupons()))
				* Float.valueOf(ed_number.getText().toString());
		float usecoupons = TextUtils.isEmpty(orderInfo.getCoupons()) ? 0f : Float.valueOf(orderInfo.getCoupons());
		// Example: max "20", 3 rooms and balance "50" give a cap of 60, and 50 < 60, so subcoupons
		// becomes "50.0".
		if (usecoupons >= maxCoupons) {
			subcoupons = String.valueOf(maxCoupons * 100 / 100);
		} else {
			subcoupons = String.valueOf(usecoupons * 100 / 100);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id.
		switch (v.getId()) {
		case R.id.book_details_back: // 返回
			finish();
			break;
		case R.id.book_details_home:// 回到首页
			skipPage(HomeActivity.class, 3);
			break;
		// An unparsable count is treated as 1, and the count never drops below 1. The coupon is
		// recomputed only while the box is checked, and the total always is. The setText also
		// fires the watcher, which recomputes it too.
		case R.id.btn_reduce:
			int value;
			try {
				value = Integer.parseInt(ed_number.getText().toString());
			} catch (NumberFormatException e) {
				value = 1;
				e.printStackTrace();
			}
			if (value > 1) {
				value--;
				ed_number.setText(String.valueOf(value));
				if (cb_favorable.isChecked()) {
					coutCoupons();
				}
			}
			price = countPrice();
			VerificationUtil.setViewValue(tv_money, "支付金额：￥"+price);
			break;
		// The upper bound is 99: from 99 the increment reaches 100 and the text is left unchanged.
		case R.id.btn_add:
			int value1;
			try {
				value1 = Integer.parseInt(ed_number.getText().toString());
			} catch (NumberFormatException e) {
				value1 = 1;
				e.printStackTrace();
			}
			value1++;
			if (value1 < 100) {
				ed_number.setText(String.valueOf(value1));
				if (cb_favorable.isChecked()) {
					coutCoupons();
				}
			}
			price = countPrice();
			VerificationUtil.setViewValue(tv_money, "支付金额：￥"+price);
			break;
		case R.id.tv_favorable_notice:
			Bundle bundle_notice = new Bundle();
			bundle_notice.putString("title", "优惠券使用须知");
			// The tag set in fillData, holding the coupon-rules URL or "", is passed as "intro".
			bundle_notice.putString("intro",
					(String) tv_favorable_notice.getTag());
			skipPage(BookAgreementActivity.class, bundle_notice, 3);
			break;
		case R.id.tv_service_mobile:
			// fillData always sets a string tag, so null appears only before the details load.
			if (tv_service_mobile.getTag() != null) {
				tellPhone((String) tv_service_mobile.getTag());
			} else {
				tellPhone("");
			}
			break;
		case R.id.tv_submit_order:
			submitOptions();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is already the new state when countPrice runs, so the shown total includes or
		// drops the coupon accordingly.
		if (buttonView == cb_favorable) {// 判断 是否选中 优惠券
			if (isChecked) {
				tv_favorable_introduce.setVisibility(View.VISIBLE);
				price = countPrice();
				VerificationUtil.setViewValue(tv_money, "支付金额：￥"+price);
				coutCoupons();
			} else {
				tv_favorable_introduce.setVisibility(View.GONE);
				price = countPrice();
				VerificationUtil.setViewValue(tv_money, "支付金额：￥"+price);
				subcoupons = "";
			}
		} else if (buttonView == cb_invoice) {
			if (isChecked) {
				isbill = 1;
			} else {
				isbill = 0;
			}
		}

	}

	@Override
	public void OnRetryClick() {
		// Returns to the loading prompt and repeats the details request with the current account
		// values.
		loadingHelper.ShowLoading();
		getDoHotelOrder(room_id, AccountManager.getinstance().getUserId(),
				AccountManager.getinstance().getTockus(),AccountManager.getinstance().getUsertype());
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		// Each char maps to exactly one char, so the length is kept. A null input throws here,
		// which is why fillData checks notice and rule before calling.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Values strictly between 65280 and 65375 are shifted down by 65248, so 65281 becomes
			// 33.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
}
