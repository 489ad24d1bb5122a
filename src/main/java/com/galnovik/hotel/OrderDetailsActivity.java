/*
 * Loads one hotel order from the server by the id passed in the intent, fills the detail views,
 * and shows action buttons chosen by the order's state. LoadingHelper covers the screen with
 * loading, empty or error prompts until a response with status 1 arrives, and its retry callback
 * reruns the same request. The pay button's tag carries the state, so onClick can route to
 * payment, to refund or to a waiting message. Cancellation goes through a confirm dialog and a
 * POST. After a cancel, payment or refund, isState is set so leaving returns result code 100 to
 * the caller.
 */
package com.galnovik.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.bean.HotelOrderDetail;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类描述：订单详情
 * 
 */
public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, LoadingListener {

	private Button book_details_back;
	private LoadingHelper loadingHelper;
	private LoaginDialog dialog;
	private Button btn_cancel_order;
	private Button btn_pay_order;
	private LinearLayout ll_progress;
	private ScrollView sl_content;
	private TextView tv_room_name;
	private TextView tv_hotel_name;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_number;
	private TextView tv_order_number;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_unit_price;
	private TextView tv_number_order;
	private TextView tv_favorable;
	private TextView tv_total_price;
	private LinearLayout ll_option;
	private TextView tv_order_date;
	private TextView tv_back_favorable;

	private String order_id;
	public static final String ORDER_STATE_KEY = "order_state_key";
	/**
	 * Intent extra key that initData reads to find the order to load.
	 */
	public static final String ORDER_ID_KEY = "order_id_key";
	/**
	 * Overwritten by initHotelOrderDetail with the server's state value, which decides the buttons
	 * shown.
	 */
	private int order_state = 1;
	/**
	 * Kept so the refund page can be handed the whole order as a Serializable extra.
	 */
	private HotelOrderDetail orderDetails;// 订单信息
	/**
	 * Read only when the state is 2: a value of 1 shows the refund button, and any other value
	 * hides the option bar.
	 */
	private int isReturn = 1;// 1：可退款
	/**
	 * Set once the order has been changed from this screen. The back button, the back key and a
	 * successful cancel then return result code 100.
	 */
	private boolean isState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		initView();
	}

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		sl_content = (ScrollView) findViewById(R.id.sl_content);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_unit_price = (TextView) findViewById(R.id.tv_unit_price);
		tv_number_order = (TextView) findViewById(R.id.tv_number_order);
		tv_favorable = (TextView) findViewById(R.id.tv_favorable);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_back_favorable = (TextView) findViewById(R.id.tv_back_favorable);
		ll_option = (LinearLayout) findViewById(R.id.ll_option);

		btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
		btn_pay_order = (Button) findViewById(R.id.btn_pay_order);

		tv_order_date = (TextView) findViewById(R.id.tv_order_date);
		// The loading helper is built here. This comes after sl_content is found, because the
		// prompt views are looked up through its root, and before initListener and initData, which
		// both use the helper.
		initLoad();

		initListener();
		initData();
	}

	private void initListener() {
		book_details_back.setOnClickListener(this);
		btn_cancel_order.setOnClickListener(this);
		btn_pay_order.setOnClickListener(this);
		loadingHelper.SetListener(this);
	}

	private void initData() {
		// A missing extra gives null, which getHotelOrderDetail turns into an error prompt without
		// sending a request.
		order_id = getIntent().getStringExtra(ORDER_ID_KEY);
		// Any exception thrown while reading the account or posting is shown as a user-info error
		// in the loading area.
		try {
			getHotelOrderDetail(AccountManager.getinstance().getUserId(),
					AccountManager.getinstance().getTockus(), order_id);
		} catch (Exception e) {
			e.printStackTrace();
			loadingHelper.ShowError("用户信息错误");
		}
	}

	/**
	 * 初始化酒店订单信息
	 * 
	 * @param bean
	 */
	private void initHotelOrderDetail(HotelOrderDetail bean) {
		// The bean is kept for the refund page. Prices get a currency prefix, and the coupon
		// amount is shown with a minus sign.
		orderDetails = bean;
		VerificationUtil.setViewValue(tv_hotel_name, bean.getTitle());// 酒店名称
		VerificationUtil.setViewValue(tv_room_name, bean.getName());// 房型名称
		VerificationUtil.setViewValue(tv_start_date, bean.getDate());// 入住日期
		VerificationUtil.setViewValue(tv_end_date, bean.getEnd_date());// 离店日期
		VerificationUtil.setViewValue(tv_order_number, bean.getCode());// 订单号
		VerificationUtil.setViewValue(tv_number, bean.getNum());// 间数
		VerificationUtil.setViewValue(tv_name, bean.getContact_name());// 入住人姓名
		VerificationUtil.setViewValue(tv_phone, bean.getContact_phone());// 电话号码
		VerificationUtil.setViewValue(tv_unit_price, "￥" + bean.getPrice());// 房型价格
		VerificationUtil.setViewValue(tv_number_order, bean.getNum());// 预订间数
		VerificationUtil.setViewValue(tv_favorable, "-￥" + bean.getCoupons());// 优惠券
		VerificationUtil.setViewValue(tv_total_price, "￥" + bean.getSum());// 总金额

		VerificationUtil.setViewValue(tv_order_date, bean.getCreatetime());// 预定时间

		// An empty coupon-return value is shown as 0 rather than as a blank amount.
		if (TextUtils.isEmpty(bean.getRecurrent())) {
			VerificationUtil.setViewValue(tv_back_favorable, "此订单交易完成后可返优惠券  ￥ 0");

		} else {
			VerificationUtil.setViewValue(tv_back_favorable, "此订单交易完成后可返优惠券  ￥ "
					+ bean.getRecurrent());
		}
		// State 0 shows the pay button with its layout text; 1 shows pay and cancel; 2 shows a
		// refund button only if returns is 1; 5 and 6 show refund-status buttons; 3, 4, 7 and 8
		// hide the bar. Any other state leaves the layout's visibility untouched and sets no tag.
		order_state = bean.getState();
		isReturn = bean.getReturns();

		// 按订单状态显示操作按钮
		if (order_state == 0) {
			btn_pay_order.setVisibility(View.VISIBLE);
			// Each tag set on the pay button equals the state and is read back in onClick to
			// choose the action.
			btn_pay_order.setTag(0);
		} else if (order_state == 1) {

			btn_pay_order.setVisibility(View.VISIBLE);
			btn_pay_order.setText("立刻付款");
			btn_pay_order.setTag(1);
			btn_cancel_order.setVisibility(View.VISIBLE);
		} else if (order_state == 2) {

			// For example, state 2 with returns 0 hides the whole bar, so neither button can be
			// pressed.
			if (1 == isReturn) {
				btn_pay_order.setVisibility(View.VISIBLE);
				btn_pay_order.setText("申请退款");
				btn_pay_order.setTag(2);
			} else {
				ll_option.setVisibility(View.GONE);
			}
			btn_cancel_order.setVisibility(View.GONE);
		} else if (order_state == 3) {
			ll_option.setVisibility(View.GONE);
		} else if (order_state == 4) {
			ll_option.setVisibility(View.GONE);
		} else if (order_state == 5) {
			btn_pay_order.setVisibility(View.VISIBLE);
			btn_pay_order.setText("退款状态");
			btn_pay_order.setTag(5);
			btn_cancel_order.setVisibility(View.GONE);
		} else if (order_state == 6) {
			btn_pay_order.setVisibility(View.VISIBLE);
			btn_pay_order.setText("退款完成");
			btn_pay_order.setTag(6);
			btn_cancel_order.setVisibility(View.GONE);
		} else if (order_state == 7) {
			ll_option.setVisibility(View.GONE);
		} else if (order_state == 8) {
			ll_option.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取订单信息
	 * 
	 * @param uid
	 * @param tockus
	 * @param order_id
	 * @throws Exception
	 */
	private void getHotelOrderDetail(final String uid, final String tockus,
			final String order_id) throws Exception {
		// An empty or null id stops here with an error prompt and sends no request.
		if (TextUtils.isEmpty(order_id)) {
			loadingHelper.ShowError("订单id为空 请选择一个订单查看！");
			return;
		}
		HttpGetData httpGetData = HttpGetData.getInstance(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		map.put("uid", uid);
		map.put("tockus", tockus);
		// The response is parsed into HotelOrderDetail, and the account's uid and tockus go with
		// the order id.
		httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/GetHotelOrderDetail", map,
				new HttpGetData.GetResponseListener() {
					@Override
					public void getObject(Object obj) {
						HotelOrderDetail bean = (HotelOrderDetail) obj;
						// A null result shows the empty prompt. Status 1 swaps the progress area
						// for the content and fills it; any other status shows the server's info
						// text as the error.
						if (bean == null) {
							loadingHelper.ShowEmptyData();
						} else {
							if (1 == bean.getStatus()) {
								ll_progress.setVisibility(View.GONE);
								sl_content.setVisibility(View.VISIBLE);
								initHotelOrderDetail(bean);
							} else {
								loadingHelper.ShowError(bean.getInfo());
							}
						}
					}

					// Left empty because this request is parsed as a single object.
					@Override
					public <T extends Response> void getArrayList(
							ArrayList<T> arrayList) {

					}

					@Override
					public void getError(String error) {
						// Errors go to the loading helper, whose listener is this activity's
						// OnRetryClick.
						loadingHelper.ShowError(error);
					}
				}, HotelOrderDetail.class);
	}

	/**
	 * 取消订单
	 * 
	 * @param uid
	 * @param tockus
	 * @param orderId
	 * @throws Exception
	 */
	private void cancelOrder(final String uid, final String tockus,
			final String orderId) throws Exception {

		// The check reads the order_id field; the only caller passes that same field as orderId.
		if (TextUtils.isEmpty(order_id)) {
			ShowToast.showToast(OrderDetailsActivity.this, "订单为空，请重新选择订单！");
		} else {
			// The progress dialog opened here is dismissed at the start of both callbacks through
			// ConnectDialog's static dialog field.
			ConnectDialog.showDialog(OrderDetailsActivity.this);
			HttpGetData httpGetData = HttpGetData
					.getInstance(OrderDetailsActivity.this);
			HashMap<String, String> map = new HashMap<String, String>();
			// The cancel endpoint takes the order under the key id, unlike the detail request's
			// order_id.
			map.put("id", orderId);
			map.put("uid", uid);
			map.put("tockus", tockus);
			httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/Cancel", map,
					new HttpGetData.GetResponseListener() {
						@Override
						public void getObject(Object obj) {
							ConnectDialog.dialog.dismiss();
							if (null != obj) {
								ResponseBean bean = (ResponseBean) obj;
								// On status 1, result code 100 is set and the screen closes, so
								// the caller receives 100 without another back press.
								if (1 == bean.getStatus()) {
									ShowToast.showToast(
											OrderDetailsActivity.this, "订单已取消");
									isState = true;
									setResult(100);
									finish();
								} else {
									// The failure toast appends the server's info followed by an
									// exclamation mark, or a placeholder meaning none when info is
									// empty.
									ShowToast
											.showToast(
													OrderDetailsActivity.this,
													"订单取消失败，原因："
															+ (TextUtils
																	.isEmpty(bean
																			.getInfo()) ? "无"
																	: bean.getInfo()
																			+ "！"),
													true);
								}
							} else {
								ShowToast.showToast(OrderDetailsActivity.this,
										"取消订单失败！");
							}

						}

						@Override
						public <T extends Response> void getArrayList(
								ArrayList<T> arrayList) {

						}

						@Override
						public void getError(String error) {
							ConnectDialog.dialog.dismiss();
							ShowToast
									.showToast(OrderDetailsActivity.this,
											"取消订单失败！");
							// The raw error text goes only to the log; the user sees a generic
							// failure toast.
							Log.e(OrderDetailsActivity.class.getSimpleName(),
									"取消订单失败，原因：" + error + "！");

						}
					}, ResponseBean.class);
		}

	}

	private void initLoad() {
		// The prompt views are found through sl_content's root view. The loading prompt is shown
		// at once, so the content stays covered until the first response.
		loadingHelper = new LoadingHelper(OrderDetailsActivity.this, sl_content
				.getRootView().findViewById(R.id.loading_prompt_linear),
				sl_content.getRootView().findViewById(
						R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
	}

	/**
	 * Builds and shows a two-button confirm dialog and returns it so the caller can dismiss it.
	 * Both buttons share one listener, which tells them apart by tag: 0 for no and 1 for yes. An
	 * empty message falls back to a generic confirmation text.
	 */
	public LoaginDialog ConfirmDialog(String msg, View.OnClickListener onClickListener) {
		View deleteview = LayoutInflater.from(OrderDetailsActivity.this)
				.inflate(R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(OrderDetailsActivity.this,
				R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);
		TextView textView1 = (TextView) deleteview
				.findViewById(R.id.textView1);

		if (TextUtils.isEmpty(msg)) {
			textView1.setText("确定进行此项操作吗？");
		} else {
			textView1.setText(msg);
		}

		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);

		no.setText("取消");
		no.setTag(0);
		yes.setText("确定");
		yes.setTag(1);
		no.setOnClickListener(onClickListener);
		yes.setOnClickListener(onClickListener);
		return outDialog;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.book_details_back:
			// Result code 100 is passed back only when isState was set.
			if (isState) {
				setResult(100);
				finish();
			} else {
				finish();
			}

			break;
		case R.id.btn_cancel_order:
			// The dialog is stored in a field before any button can be pressed, so the listener
			// below can dismiss it.
			dialog = ConfirmDialog("确定取消订单吗？",
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tag 0 only closes the dialog; tag 1 closes it and then posts the
							// cancellation.
							if ((Integer) v.getTag() == 0) {
								dialog.dismiss();
							} else if (1 == (Integer) v.getTag()) {
								dialog.dismiss();
								try {
									cancelOrder(AccountManager.getinstance()
											.getUserId(), AccountManager
											.getinstance().getTockus(),
											order_id);
								} catch (Exception e) {
									e.printStackTrace();
									ShowToast.showToast(
											OrderDetailsActivity.this, "用户信息错误！");
								}

							}

						}
					});

			break;
		case R.id.btn_pay_order:
			// The tag was set by initHotelOrderDetail from the order state. State 1 routes to
			// payment with request code 13. States 2, 5 and 6 go to the refund page with request
			// code 28, passing the state as refund_state_key.
			int tag = (Integer) v.getTag();

			// State 0 is still awaiting system confirmation, so payment is refused with a toast.
			if (tag == 0) {
				ShowToast.showToast(OrderDetailsActivity.this, "请等待系统确认完成后再进行付款！");

			} else if (tag == 1) {
				bundle = new Bundle();
				bundle.putString("order_id", order_id);
				skipPage(PayOrderActivity.class, bundle, 3, 13);
			} else if (tag == 2 || tag == 5 || tag == 6) {
				bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putInt("refund_state_key", tag);
				bundle.putSerializable("hotel_order_detail_key", orderDetails);
				skipPage(RefundActivity.class, bundle, 3, 28);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnRetryClick() {
		// Restores the progress area and the loading prompt before repeating the detail request
		// for the same order.
		ll_progress.setVisibility(View.VISIBLE);
		sl_content.setVisibility(View.GONE);
		loadingHelper.ShowLoading();
		try {
			getHotelOrderDetail(AccountManager.getinstance().getUserId(),
					AccountManager.getinstance().getTockus(), order_id);
		} catch (Exception e) {
			e.printStackTrace();
			loadingHelper.ShowError("用户信息错误");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the order was changed does the back key return 100 and get consumed; otherwise
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isState) {
			setResult(100);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 13 is the payment page and 28 the refund page, matching the codes in onClick.
		// Result 23 or 58 reloads the order so the buttons follow the new state and sets isState.
		// Other result codes leave the screen unchanged.
		if (requestCode == 13) {// 付款成功
			if (resultCode == 23) {
				ll_progress.setVisibility(View.VISIBLE);
				sl_content.setVisibility(View.GONE);
				loadingHelper.ShowLoading();
				try {
					getHotelOrderDetail(AccountManager.getinstance()
							.getUserId(), AccountManager.getinstance()
							.getTockus(), order_id);
				} catch (Exception e) {
					e.printStackTrace();
					loadingHelper.ShowError("用户信息错误");
				}
				isState = true;
			}
		} else if (requestCode == 28) {
			if (resultCode == 58) {// 退款成功
				ll_progress.setVisibility(View.VISIBLE);
				sl_content.setVisibility(View.GONE);
				loadingHelper.ShowLoading();
				try {
					getHotelOrderDetail(AccountManager.getinstance()
							.getUserId(), AccountManager.getinstance()
							.getTockus(), order_id);
				} catch (Exception e) {
					e.printStackTrace();
					loadingHelper.ShowError("用户信息错误！");
				}
				isState = true;
			}
		}

	}

}
