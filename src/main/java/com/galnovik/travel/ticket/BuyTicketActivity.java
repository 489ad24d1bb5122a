/*
 * Runs the ticket order form. It fetches ticket details for the ticket id passed in the launching
 * intent and fills the form. It keeps the quantity, remaining-stock text and payment amount in
 * step as the user changes the quantity or the coupon box, then validates and submits the order.
 * The detail request's success callback stores loadinfo, which most price, stock and coupon
 * handlers read without a null check, so they assume the details have loaded. calculatePrice gives
 * the amount shown and sent, and countCoupons gives the coupon amount sent; both deduct min(cap ×
 * quantity, balance), so the two agree. Submitting requires login; an accepted order saves the
 * name and phone for autocomplete and opens the payment screen with the returned order id.
 */
package com.galnovik.travel.ticket;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.PayOrderActivity;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.login_register.LoginNameAdapter;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;
import com.galnovik.travel.ticket.parsejson.LoadTicketParseInfo;
import com.galnovik.travel.ticket.parsejson.SubGetTicketParserItems;
import com.galnovik.travel.ticket.scence.GetLoadInfoScene;
import com.galnovik.travel.ticket.scence.SubmitInfoScene;

import java.util.ArrayList;

/**
 * 门票预订填写订单界面
 */
public class BuyTicketActivity extends BaseActivity implements LoadingListener, OnSceneCallBack, 
	View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener{
	//打开日期选择界面
	public static String ENDDATE = "";
	private Button book_details_back,book_details_home;
	private String ticketTitle;
	private TextView tv_hotel_name,tv_room_name,ed_number;
	private Button btn_reduce,btn_add;
	private AutoCompleteTextView ed_name,ed_phone;
	private LoginNameAdapter nameAdapter,mobileAdapter;
	private CheckBox cb_favorable,cb_invoice;
	private TextView tv_favorable_introduce,tv_money,tv_submit_order,
			tv_start_date,tel_customer,get_freetic,surplus_text,tv_book_notice;
	private EditText ed_remark;
	private RelativeLayout rl_start_date;
	private LoadingHelper loadingHelper;
	/**
	 * Guards the detail request: doLoadData starts one only while this is null. The failure
	 * callback resets it so OnRetryClick can try again. After a success it stays set, so later
	 * calls do nothing.
	 */
	private GetLoadInfoScene thirdScene;
	/**
	 * Guards order submission the same way. Only the submission failure callback resets it.
	 */
	private SubmitInfoScene subScene;
	/**
	 * Ticket details from the server, null until the detail request succeeds. The quantity
	 * buttons, date picker, coupon link, customer-service call and submit checks dereference it
	 * directly.
	 */
	private LoadTicketParseInfo loadinfo;
	private String isbill ="0";//是否需要发票(0:不需要;1:需要)
	/**
	 * sum holds the payment amount as text. It is set from the loaded price or from
	 * calculatePrice, and it is the amount sent when the order is submitted.
	 */
	private String coupons,audlt_num,ticketid,u_id,audlt_price,date,contact_key,
		remark,type,traveler_info,sum,colid; 

	/**
	 * Coupon amount sent with the order when the coupon box is checked. countCoupons recomputes
	 * it, and unchecking the box resets it to 0.
	 */
	private float nowcoupons=0;//当前优惠券
	//加载用户输入数据的Login ArrayList
	private ArrayList<String> nameData = null;
	private ArrayList<String> mobileData = null;
	/**
	 * loadInit runs before initView, so the loading overlay is already showing when initView binds
	 * the views and starts the detail request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_write);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadInit();
		initView();
	}
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		book_details_home = (Button) findViewById(R.id.book_details_home);
		tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
		tv_room_name =  (TextView) findViewById(R.id.tv_room_name);
		btn_reduce = (Button) findViewById(R.id.btn_reduce);
		btn_add = (Button) findViewById(R.id.btn_add);
		ed_number = (TextView) findViewById(R.id.ed_number);
		ed_name = (AutoCompleteTextView) findViewById(R.id.ed_name);
		ed_phone = (AutoCompleteTextView) findViewById(R.id.ed_phone);
		// Both fields share one focus listener, which opens the history drop-down when an empty
		// field gains focus.
		ed_name.setOnFocusChangeListener(onFocusChangeListener);
		ed_phone.setOnFocusChangeListener(onFocusChangeListener);
		
		cb_favorable = (CheckBox) findViewById(R.id.cb_favorable);
		tv_favorable_introduce = (TextView) findViewById(R.id.tv_favorable_introduce);
		cb_invoice = (CheckBox) findViewById(R.id.cb_invoice);
		ed_remark = (EditText) findViewById(R.id.ed_remark);
		// Focus starts on the remark field, so the name and phone drop-downs do not pop up as soon
		// as the screen opens.
		ed_remark.requestFocus();
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
		rl_start_date = (RelativeLayout) findViewById(R.id.rl_start_date);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tel_customer = (TextView) findViewById(R.id.tel_customer);
		get_freetic = (TextView) findViewById(R.id.get_freetic);
		
		surplus_text = (TextView) findViewById(R.id.surplus_text);
		tv_book_notice = (TextView) findViewById(R.id.tv_book_notice);
		// initData must run before doLoadData, because the request sends the ticketid and u_id
		// that initData reads.
		initListener();
		initData();
		doLoadData();
	}

	
	/**
	 * 缓冲布局初始化
	 */
	private void loadInit() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
	}

	/**
	 * 初始化buttonlistener
	 */
	private void initListener() {
		book_details_back.setOnClickListener(this);
		book_details_home.setOnClickListener(this);
		btn_reduce.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_submit_order.setOnClickListener(this);
		cb_favorable.setOnCheckedChangeListener(this);
		cb_invoice.setOnCheckedChangeListener(this);
		rl_start_date.setOnClickListener(this);
		tel_customer.setOnClickListener(this);
		get_freetic.setOnClickListener(this);
	}
	
	/**
	 * 初始化data
	 */
	private void initData() {
		// 清空
		if(!ENDDATE.equals("")){
			ENDDATE = "";
		}
		// Saved names and phones from earlier successful orders feed the autocomplete lists;
		// OnSuccess adds to them.
		nameData = gridAdSQL.quarryName();
		mobileData = gridAdSQL.quarryMobile();
		nameAdapter = new LoginNameAdapter(BuyTicketActivity.this, ed_name,
				nameData);
		ed_name.setAdapter(nameAdapter);
		// A threshold of 1 starts suggesting after the first typed character.
		ed_name.setThreshold(1);
		ed_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up by position in the full list passed to the adapter.
				ed_name.setText(nameData.get(position));
			}
		});
		
		mobileAdapter = new LoginNameAdapter(BuyTicketActivity.this, ed_phone,
				mobileData);
		ed_phone.setAdapter(mobileAdapter);
		ed_phone.setThreshold(1);
		ed_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ed_phone.setText(mobileData.get(position));
			}
		});
		
		// The extra key is "tickedId". If that extra is absent, String.valueOf turns the null into
		// the text "null", not a null value.
		ticketid = String.valueOf(getIntent().getExtras().getString("tickedId"));
		u_id = AccountManager.getinstance().getUserId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The date field is refreshed from the shared static every time the screen returns to the
		// foreground, for example after the calendar screen closes.
		tv_start_date.setText(ENDDATE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_details_back:// 返回
			finish();
			break;
		case R.id.book_details_home:// home
			skipPage(HomeActivity.class, 1);
			break;
		case R.id.btn_reduce:// 设置预订数量减按钮
			// 当前可预订门票数量（-1为不限门票数量）
			int number =  Integer.parseInt(ed_number.getText().toString());
			int surplus = 0;
			if(loadinfo.getSnum()!=null){
				surplus = Integer.parseInt(loadinfo.getSnum());
			}
			// The quantity never drops below 1. For example, with snum "10" and quantity 3, one
			// tap sets 2, shows "8张" and recomputes the amount.
			if (number > 1) {
				number--;
				ed_number.setText(String.valueOf(number));
				countCoupons();
				
				// Remaining stock is only redrawn for a limited, non-zero stock; "-1" (unlimited)
				// and "0" keep their fixed labels.
				if(!loadinfo.getSnum().equals("-1")
						&& !loadinfo.getSnum().equals("0")){
					VerificationUtil.setViewValue(
							surplus_text,(surplus - number) + "张", " ");
				}
				// A missing or "0" price shows "无" instead of an amount, and sum is left as it
				// was.
				if(TextUtils.isEmpty(loadinfo.getPrice())
						|| loadinfo.getPrice().equals("0")){
					VerificationUtil.setViewValue(tv_money, "支付金额：无");
				}else{
					sum = String.valueOf(calculatePrice());
					VerificationUtil.setViewValue(tv_money, "支付金额：￥"+ sum);
				}
			}
			break;
		case R.id.btn_add:// 设置预订数量加按钮
			// The candidate quantity is the current one plus one, and it is applied only if the
			// checks below accept it.
			int number_add =  Integer.parseInt(ed_number.getText().toString())+1;
			if(loadinfo.getSnum()!=null){
				int surplus_add = Integer.parseInt(loadinfo.getSnum());
				// This accepts the increase only up to the stock. For example, with snum "5",
				// quantity 4 becomes 5 and shows "0张", while a tap at 5 is ignored without a
				// message. With "-1" this test fails and the unlimited branch below handles it.
				if (number_add <= surplus_add) {
					ed_number.setText(String.valueOf(number_add));
					countCoupons();
					
					if(!loadinfo.getSnum().equals("-1")
							&& !loadinfo.getSnum().equals("0")){
						if(surplus_add >= number_add){
							VerificationUtil.setViewValue(
									surplus_text,(surplus_add - number_add) + "张"," ");
						}else if(surplus_add < number_add){
							showLongToast("您选购的门票数量超过限额");
							VerificationUtil.setViewValue(surplus_text, surplus_add + "张", " ");
							ed_number.setText(String.valueOf(1));
						}
					}
					if(TextUtils.isEmpty(loadinfo.getPrice())
							|| loadinfo.getPrice().equals("0")){
						VerificationUtil.setViewValue(tv_money, "支付金额：无");
					}else{
						sum = String.valueOf(calculatePrice());
						VerificationUtil.setViewValue(tv_money, "支付金额：￥"+ sum);
					}
				}
				// Unlimited stock ("-1") always accepts the increase and recomputes the amount and
				// coupon. This path does not check for an empty price; calculatePrice returns 0 in
				// that case.
				if(surplus_add == -1){
					ed_number.setText(String.valueOf(number_add));
					sum = String.valueOf(calculatePrice());
					VerificationUtil.setViewValue(tv_money, "支付金额：￥"+ sum);
					countCoupons();
				}
			}
			break;
		case R.id.tv_submit_order:// 提交订单 (先验证,再判断登陆)
			submitOptions();
			break;
		case R.id.rl_start_date:
			Bundle bundle = new Bundle();
			// The ticket's date string is passed so the calendar screen can offer dates for it;
			// request code 3 is the same one used for the coupon page.
			bundle.putString("UseDate", loadinfo.getDate());
			skipPage(CalendarChooseActivity.class, bundle,  3);
			
			break;
		case R.id.get_freetic:// 获取优惠券
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "获取优惠券");
			bundle1.putString("xurl", loadinfo.getFurl());
			skipPage(MyTicketDetailWeb.class, bundle1, 3);
			break;
		case R.id.tel_customer:// 联系客服
			tellPhone(loadinfo.getMobile());
			break;
			default:
				break;
		}
	}
	private void submitOptions(){
		// Checks run in a fixed order: the required fields, then the phone format, then login,
		// then stock. Each check stops at its own message before anything is sent.
		if (VerificationUtil.requiredFieldValidator(BuyTicketActivity.this,
				new View[] { tv_start_date, ed_name,
						ed_phone,ed_number},
				new String[] {"请选择使用日期！", "请输入取票人姓名！", "请输入取票人手机号！",
						"请输入预定数量！" })) {

			if (VerificationUtil.isCellphone(BuyTicketActivity.this,
					ed_phone.getText().toString())) {
				if (AccountManager.getinstance().isLogin()) {
					// If snum is empty, nothing is submitted and no message is shown.
					if(!TextUtils.isEmpty(loadinfo.getSnum())){
						if(Integer.valueOf(loadinfo.getSnum())==0){
							ShowToast.showToast(this, "门票已预订完毕");
						}else if(Integer.parseInt(loadinfo.getSnum()) < Integer.parseInt(ed_number.getText().toString())
								&& Integer.valueOf(loadinfo.getSnum())!=-1){
							ShowToast.showToast(this, "您选购的门票数量超过限额");
						}
						else{
							upLoadData();
						}
						
					}
				} else {
					ShowToast.showToast(this, "未登录，请先登录！");
					// This offers a dialog that leads to the login screen instead of opening it
					// straight away.
					deleteDialog();
				}
			} else {
				ShowToast.showToast(this, "手机号码格式不正确！");
			}
		}
	}
	
	/**
	 * 提交时弹出跳转登陆界面
	 */
	private LoaginDialog outDialog;
	/**
	 * Inflates the confirm layout, shows it as a LoaginDialog and relabels its text and buttons.
	 * "确定" dismisses the dialog and starts LoginActivity with a fade transition; "取消" only
	 * dismisses. outDialog keeps the latest dialog so the button handlers can dismiss it.
	 */
	public void deleteDialog() {
		View deleteview = LayoutInflater.from(this).inflate(
				R.layout.out_dialog_prompt_view, null);
		outDialog = new LoaginDialog(this, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);
		((TextView) deleteview.findViewById(R.id.textView1)).setText("请先登录！");
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);
		no.setText("取消");
		yes.setText("确定");
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(BuyTicketActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_have_no,
						R.anim.alpha_no_have);
			}
		});
	}
	
	
	/**
	 * 获取门票详细信息
	 */
	private void doLoadData() {
		if (thirdScene == null) {
			loadingHelper.ShowLoading();
			thirdScene = new GetLoadInfoScene();
			thirdScene.doScene(new OnSceneCallBack() {

				@Override
				public void OnFailed(int status, String info, NetSceneBase netScene) {
					// Clearing the scene lets a retry from the error view start a new request.
					thirdScene = null;
					loadingHelper.ShowError(info);
				}

				@Override
				public void OnSuccess(Object data,NetSceneBase netScene) {
					// From here on, the other handlers can read the details; hiding the overlay
					// reveals the filled form.
					loadinfo = (LoadTicketParseInfo) data;
					loadingHelper.HideLoading(View.GONE);
					VerificationUtil.setViewValue(tv_hotel_name, loadinfo.getTicket(), "景区名称");
					VerificationUtil.setViewValue(tv_room_name, loadinfo.getTitle(), "门票类型");
					// Notice and rule are each converted to half-width characters. When both are
					// present they are joined; when the rule is null, the notice is shown alone.
					if(loadinfo.getNotice() !=null && loadinfo.getRule()!=null){
						VerificationUtil.setViewValue(tv_book_notice, ( ToDBC(loadinfo.getNotice())+ToDBC(loadinfo.getRule())));
					}
					if(loadinfo.getRule() == null ){
						VerificationUtil.setViewValue(tv_book_notice, ToDBC(loadinfo.getNotice()));
					}
					// Stock display: "-1" shows "不限" and "0" shows "0张". Any other count shows one
					// less, so "10" shows "9张", the same figure the quantity buttons show for a
					// quantity of 1.
					if(loadinfo.getSnum().equals("-1")){
						VerificationUtil.setViewValue(surplus_text, "不限", "");
					}else if(loadinfo.getSnum().equals("0")){
						VerificationUtil.setViewValue(surplus_text, Integer
								.valueOf(loadinfo.getSnum())
								+ "张", "");
					}else{
						VerificationUtil.setViewValue(surplus_text, Integer.valueOf(loadinfo.getSnum()) - 1 + "张", "数据出错");
					}
					
					// A non-integer price such as "9.9" throws here and falls through to the
					// catch, which shows the raw price and takes it as the sum.
					try {
						if(Integer.parseInt(loadinfo.getPrice())==0){
							VerificationUtil.setViewValue(tv_money, "支付金额：无");	
						}else{
							VerificationUtil.setViewValue(tv_money, "支付金额：￥" + loadinfo.getPrice());
							sum = loadinfo.getPrice();
						}
					} catch (NumberFormatException e) {
						// A null price also ends up here, because Integer.parseInt(null) throws
						// NumberFormatException, and it is shown as "无".
						if(loadinfo.getPrice()==null){
							VerificationUtil.setViewValue(tv_money, "支付金额：无");	
						}else{
							VerificationUtil.setViewValue(tv_money, "支付金额：￥" + loadinfo.getPrice());
							sum = loadinfo.getPrice();
						}
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Builds the coupon note: per-person cap (0 when empty) and account balance
					// (blank when empty), for example "此订单可用优惠券:10元/人。账户余额：15元".
					StringBuilder sb = new StringBuilder();
					sb.append("此订单可用优惠券:");
					if(!TextUtils.isEmpty(loadinfo.getMax_coupons())){
						sb.append(loadinfo.getMax_coupons());
					}else{
						sb.append("0");
					}
					sb.append("元/人。");
					sb.append("账户余额：");
					if(!TextUtils.isEmpty(loadinfo.getCoupons())){
						sb.append(loadinfo.getCoupons());
					}else{
						sb.append("");
					}
					sb.append("元");
					tv_favorable_introduce.setText(sb.toString());
				}
				
			},
			ticketid,u_id,AccountManager.getinstance().getTockus());
		}
	}
	
	/**
	 * 提交订单
	 */
	private void upLoadData() {
		// One submission at a time: subScene is cleared when it fails, so the user can submit again.
		if (subScene == null) {
			ConnectDialog.showDialog(this);
			// getFormInfo has to fill the form fields before doScene reads them. The coupon amount
			// is sent only when the coupon box is checked; otherwise it is "0".
			getFormInfo();
			subScene = new SubmitInfoScene();
			subScene.doScene(this, ticketid, u_id, sum,
					String.valueOf(cb_favorable.isChecked() ? nowcoupons : 0), audlt_num,
					audlt_price, date, contact_key, remark,
					type, isbill, AccountManager.getinstance().getTockus());
		}
	}
	
	/**
	 * 获取表单信息
	 */
	private void getFormInfo(){
		// Quantity, price, date and contact details are copied from the views and loadinfo as they
		// stand at submit time. The contact is sent as "name,phone".
		audlt_num = ed_number.getText().toString();
		audlt_price = loadinfo.getPrice();
		date = tv_start_date.getText().toString();
		contact_key = ed_name.getText().toString()+ "," + ed_phone.getText().toString();
		remark=ed_remark.getText().toString();
		// The order type is always "2" on this screen.
		type = "2";
		traveler_info=ed_name.getText().toString()+","+ed_phone.getText().toString();
	}
	
	/**
	 *计算优惠卷 
	 */
	public void countCoupons(){
		// Keeps nowcoupons in step with the amount calculatePrice deducts: min(max_coupons ×
		// quantity, balance). Example: cap 10, quantity 2, balance 15 gives 15. An empty cap or
		// balance counts as 0, as in calculatePrice; a non-numeric one throws
		// NumberFormatException.
		audlt_num = ed_number.getText().toString();
		coupons = loadinfo.getCoupons();
		float maxCoupons = TextUtils.isEmpty(loadinfo.getMax_coupons()) ? 0f : Float.parseFloat(loadinfo.getMax_coupons());
		float balance = TextUtils.isEmpty(coupons) ? 0f : Float.parseFloat(coupons);
		float count = Integer.valueOf(audlt_num).intValue();
		if(balance >= maxCoupons * count){
			nowcoupons = ((maxCoupons * count) * 100)/100;
		}else{
			nowcoupons = (balance * 100)/100;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}


    /**  输入框焦点改变监听，用于判断输入框是否有焦点 显示登录名Pop*/
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		// A field that gains focus while empty opens its full history drop-down, since the
		// threshold of 1 would otherwise wait for typing.
		public void onFocusChange(View v, boolean hasFocus) {
			if(v == ed_phone){
				if(hasFocus){
					if(TextUtils.isEmpty(ed_phone.getText())){
						ed_phone.showDropDown();
					}
				}
			}else if(v == ed_name){
				if(hasFocus){
					if(TextUtils.isEmpty(ed_name.getText()))
						ed_name.showDropDown();
				}
			}
		}
	};

    /**预订数量改变的监听*/
	TextWatcher watcher = new TextWatcher(){
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		// An emptied quantity is reset to "1". That change calls this method again on the
		// non-empty branch, so the amount and stock text are recomputed for 1.
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)){
				ed_number.setText("1");
			}else{
				sum = String.valueOf(calculatePrice());
				VerificationUtil.setViewValue(tv_money, "支付金额：￥"+sum);
				int number =  Integer.parseInt(ed_number.getText().toString());
				int surplus = 0;
				if(loadinfo.getSnum()!=null){
					surplus = Integer.parseInt(loadinfo.getSnum());
				}
				// For limited stock, this shows what is left or warns when the quantity exceeds
				// it. For example, surplus 5 with quantity 2 shows "3张", and quantity 6 only
				// warns.
				if(!loadinfo.getSnum().equals("-1")){
					if(surplus >= number){
						VerificationUtil.setViewValue(
								surplus_text,(surplus - number) + "张", " ");
					}else if(surplus < number){
						showLongToast("您选购的门票数量超过限额");
					}

				}
			}
		}
		
	};

    /**
     * 是否选中代金券
     */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener runs after the box state has changed, so calculatePrice already sees the
		// new checked state when it decides whether to deduct coupons.
		if(buttonView == cb_favorable){
			try {
				if(isChecked){
					tv_favorable_introduce.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(loadinfo.getPrice())
							|| loadinfo.getPrice().equals("0")){
						VerificationUtil.setViewValue(tv_money, "支付金额：无");
					}else{
						sum = String.valueOf(calculatePrice());
						VerificationUtil.setViewValue(tv_money, "支付金额：￥"+ sum);
					}
					// countCoupons runs only when the box is checked, so nowcoupons follows the
					// current quantity. Unchecking instead zeroes it below.
					countCoupons();
				}else{
					tv_favorable_introduce.setVisibility(View.GONE);
					if(TextUtils.isEmpty(loadinfo.getPrice())
							|| loadinfo.getPrice().equals("0")){
						VerificationUtil.setViewValue(tv_money, "支付金额：无");
					}else{
						sum = String.valueOf(calculatePrice());
						VerificationUtil.setViewValue(tv_money, "支付金额：￥"+ sum);
					}
					tv_favorable_introduce.setVisibility(View.GONE);
					nowcoupons =0;
				}
			} catch (NumberFormatException e) {
				// A price that cannot be parsed leaves the raw price on display, or "无" if the
				// price is null, and sum is not updated.
				if(loadinfo.getPrice()==null){
					VerificationUtil.setViewValue(tv_money, "支付金额：无");
				}else{
					VerificationUtil.setViewValue(tv_money, "支付金额：￥"+loadinfo.getPrice());
				}
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else if(buttonView == cb_invoice){
			if(isChecked){
				// isbill is sent with the order: "1" asks for an invoice, "0" does not.
				isbill = "1";
			}else{
				isbill = "0";
			}
		}
	}
	
	/**
	 * 重试请求数据
	 */
	@Override
	public void OnRetryClick() {
		// Only restarts the request if the previous one failed, because a success keeps thirdScene
		// set.
		doLoadData();
	}
	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		// This closes the progress dialog that upLoadData opened through ConnectDialog.
		ConnectDialog.dialog.dismiss();
		subScene = null;
		ShowToast.showToast(this, "订单提交失败！");
	}
	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		ConnectDialog.dialog.dismiss();
		SubGetTicketParserItems item= (SubGetTicketParserItems) data;
		// Only status 1 counts as accepted. On any other status, the server's info text is shown
		// and the form stays open.
		if(item.status ==1){
			// The name and phone are saved only after the order is accepted, so the next visit's
			// autocomplete offers them.
			gridAdSQL.insertName(ed_name.getText().toString());
			gridAdSQL.insertMobile(ed_phone.getText().toString());
			ShowToast.showToast(this, "订单提交成功！");
			Intent intent = new Intent();
			intent.putExtra("order_id", String.valueOf(item.orderid));
			intent.setClass(this, PayOrderActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in_anim,
					R.anim.left_out_anim);
			// The form is finished so that going back from payment does not return to an order
			// that was already submitted.
			finish();
		}else{
			ShowToast.showToast(this, "订单提交失败，原因："+item.info+"！");
		}
	}
	
	/**
	 * 计算支付金额
	 */
	public float calculatePrice(){
		// Returns 0 when the details are not loaded or the price is empty. Quantity, price and
		// coupon fields must otherwise parse as numbers, or NumberFormatException is thrown.
		float sumPrice = 0.00f,use_price;
		if(loadinfo != null
				&& !TextUtils.isEmpty(loadinfo.getPrice())){
			 // The multiply-by-100 and divide-by-100 leave the value unchanged; rounding happens
			 // only in the return statement.
			 use_price = (Float.parseFloat(loadinfo.getPrice())
					* Integer.parseInt(ed_number.getText().toString())*100)/100;
			float max_sel= 0f, sel_use = 0f;
			if(cb_favorable.isChecked()){
				if(!TextUtils.isEmpty(loadinfo.getMax_coupons())){
					max_sel = (Float.parseFloat(loadinfo.getMax_coupons())
							* Integer.parseInt(ed_number.getText().toString())
							*100)/100;
				}
				if(!TextUtils.isEmpty(loadinfo.getCoupons())){
					sel_use = (Float.parseFloat(loadinfo.getCoupons())*100)/100;
				}
				// This deducts the smaller of cap × quantity and the balance. For example, price
				// 50, quantity 2, cap 10 and balance 15 give 100 − min(20, 15) = 85. On a tie, the
				// equal cap is deducted.
				if(max_sel > sel_use){
					sumPrice = use_price - sel_use;
				}else{
					sumPrice = use_price - max_sel;
				}
			}else{
				sumPrice = use_price;
			}
			
		}
		// The result is rounded to two decimals; for example, 84.999 becomes 85.0.
		return Math.round(sumPrice*100)/100f;
	}

    /**
     * 全角字符转半角字符
     */
	public static String ToDBC(String input) {
        // The input must not be null, because toCharArray would throw a NullPointerException. The
        // conversion works on a copy of the characters.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes an ordinary ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01 to U+FF5E are shifted down by 0xFEE0 into ASCII 33 to 126;
            // for example, '！' (65281) becomes '!' (33). All other characters are left as they
            // are.
            if (c[i] > 65280 && c[i] < 65375)
               c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
