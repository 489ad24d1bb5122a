/*
 * Drives a refund screen for one order, showing one of three scroll panels chosen by the integer
 * state extra: 2 for filing a refund request, 5 for a request being processed and 6 for a finished
 * refund. onCreate runs initView, which binds only the chosen panel's views, then initListener and
 * initData, which read the order from the intent and fill captions and values. In filing mode the
 * user may attach a photo from the camera or gallery, and the reason, order id and image are
 * handed to UploadUtils on a worker thread. The OnUploadCallBack methods post each outcome to
 * handler, which updates the UI on the main thread. The processing panel can reopen this screen in
 * filing mode, or withdraw the request through CancelRefundScene.
 */
package com.galnovik.travel.ticket;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.CameraImageShowActivity;
import com.galnovik.hotel.bean.HotelOrderDetail;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.NativeImageLoader;
import com.galnovik.http.util.NativeImageLoader.NativeImageCallBack;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.ticket.parsejson.MyTicketOrderDetailItem;
import com.galnovik.travel.ticket.parsejson.SubTicketParserItems;
import com.galnovik.travel.ticket.scence.CancelRefundScene;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 门票，退款申请
 * 
 */
public class TicketRefundActivity extends BaseActivity implements
		OnClickListener, OnUploadCallBack {
	/**
	 * Intent extra keys shared with the callers that open this screen; REFUND_STATE_KEY carries
	 * the state value 2, 5 or 6.
	 */
	public static final String HOTEL_ORDER_DETAIL_KEY = "hotel_order_detail_key";
	public static final String TICKET_ORDER_DETAIL_KEY = "ticketl_order_detail_key";
	public static final String REFUND_STATE_KEY = "refund_state_key";

	private Button book_details_back;

	private ScrollView ic_application_drawback;// 申请退款界面
	private ScrollView ic_deal_application;// 处理申请界面
	private ScrollView ic_refund_complete;// 退款完成界面

	// ----申请退款界面-----
	private TextView tv_name_tips_ap, tv_name_value_ap, tv_order_date_value_ap,
			tv_use_date_tips_ap, tv_use_date_value_ap, tv_order_num_value_ap,
			tv_number_value_ap;

	private TextView tv_interval_day;
	private TextView tv_interval_hour;

	private TextView tv_money_ap;// 退款金额
	private TextView tv_refund_introduce;// 退款说明

	private ImageView img_upload;// 上传凭证图片
	private Button btn_submit;// 提交申请
	private EditText ed_refund_introduce;// 退款预留信息

	// ----处理申请界面-----
	private TextView tv_name_tips_deal, tv_name_value_deal,
			tv_order_date_value_deal, tv_use_date_tips_deal,
			tv_use_date_value_deal, tv_order_num_value_deal,
			tv_number_value_deal;

	private TextView tv_modify;// 修改申请
	private TextView tv_cancel;// 取消申请

	// ----退款完成界面-----
	private TextView tv_name_tips_complete, tv_name_value_complete,
			tv_order_date_value_complete, tv_use_date_tips_complete,
			tv_use_date_value_complete, tv_order_num_value_complete,
			tv_number_value_complete;

	private TextView tv_reason_value_complete;
	private TextView tv_money_complete;
	private TextView tv_date_complete;

	/**
	 * Panel selector read from REFUND_STATE_KEY: 2 filing, 5 processing, 6 complete. Any other
	 * value changes no panel visibility and binds none of the panel views.
	 */
	private int state = 2;// 区分是哪儿种状态
	/**
	 * initData overwrites this from the "type" extra, which defaults to 1 when absent, so this
	 * field's starting 0 never reaches the caption code.
	 */
	private int type = 0;// 区分酒店or门票，0-酒店，1-门票
	private HotelOrderDetail orderDetails;// 包含订单相关的全部信息
	private MyTicketOrderDetailItem ticketModel;

	/**
	 * Holds whichever dialog was opened last, either the photo option sheet from img_upload or the
	 * confirm dialog from tv_cancel; onResume and the click handlers dismiss through it.
	 */
	private Dialog dialog;

	/**
	 * Path of the image to send. It is set to the picked or captured file, replaced for gallery
	 * picks by the saved scaled copy, and cleared after a successful submit.
	 */
	private String imgUrl;

	/**
	 * Order id taken from the ticket model; both submit and cancel send it.
	 */
	private String order_id;

	// 定义请求码常量
	private static final int REQUEST_CODE_IMAGE = 38;
	/**
	 * These request codes let onActivityResult tell a gallery pick (38) from a camera result (39).
	 */
	private static final int REQUEST_CODE_CAMERA = 39;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticketrefund);
		initView();
	}

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);

		ic_application_drawback = (ScrollView) findViewById(R.id.ic_application_drawback);
		ic_deal_application = (ScrollView) findViewById(R.id.ic_deal_application);
		ic_refund_complete = (ScrollView) findViewById(R.id.ic_refund_complete);

		// The default of 2 means a caller that omits the extra gets the filing panel.
		state = getIntent().getIntExtra(REFUND_STATE_KEY, 2);

		// Only the selected panel's views are looked up, so the fields of the other two panels
		// stay null.
		if (state == 2) {
			initAPView();
			ic_application_drawback.setVisibility(View.VISIBLE);
			ic_deal_application.setVisibility(View.GONE);
			ic_refund_complete.setVisibility(View.GONE);
		} else if (state == 5) {
			initDealView();
			ic_application_drawback.setVisibility(View.GONE);
			ic_deal_application.setVisibility(View.VISIBLE);
			ic_refund_complete.setVisibility(View.GONE);
		} else if (state == 6) {
			initCompleteView();
			ic_application_drawback.setVisibility(View.GONE);
			ic_deal_application.setVisibility(View.GONE);
			ic_refund_complete.setVisibility(View.VISIBLE);
		}

		// Listeners and data come after the views are bound, because both use the fields the
		// init*View methods have just set.
		initListener();
		initData();
	}

	private void initListener() {
		book_details_back.setOnClickListener(this);

		// State 6 has nothing to wire beyond the back button.
		if (state == 2) {
			initAPListener();
		} else if (state == 5) {
			initDealListener();
		}
	}

	private void initData() {

		// type must be read before the init*Data calls below, which pick hotel or ticket captions
		// from it.
		type = getIntent().getIntExtra("type", 1);
		orderDetails = (HotelOrderDetail) getIntent().getSerializableExtra(
				HOTEL_ORDER_DETAIL_KEY);

		ticketModel = (MyTicketOrderDetailItem) getIntent()
				.getSerializableExtra(TICKET_ORDER_DETAIL_KEY);

		// The ticket extra is required at this point, since its id is read directly from it.
		order_id = ticketModel.id;

		if (state == 2) {
			initAPData();
		} else if (state == 5) {
			initDealData();
		} else if (state == 6) {
			initCompleteData();
		}
		// Values are filled only for tickets; with type 0 only the captions change.
		if (type == 1) {
			initTicketData(ticketModel);
		}
	}

	/* ------------------------------申请退款界面View部分 ----------------------------- */
	private void initAPView() {

		tv_name_tips_ap = (TextView) findViewById(R.id.tv_name_tips_ap);
		tv_name_value_ap = (TextView) findViewById(R.id.tv_name_value_ap);
		tv_order_date_value_ap = (TextView) findViewById(R.id.tv_order_date_value_ap);

		tv_use_date_tips_ap = (TextView) findViewById(R.id.tv_use_date_tips_ap);
		tv_use_date_value_ap = (TextView) findViewById(R.id.tv_use_date_value_ap);

		tv_order_num_value_ap = (TextView) findViewById(R.id.tv_order_num_value_ap);
		tv_number_value_ap = (TextView) findViewById(R.id.tv_number_value_ap);

		tv_interval_day = (TextView) findViewById(R.id.tv_interval_day);
		tv_interval_hour = (TextView) findViewById(R.id.tv_interval_hour);

		// 退款金额
		tv_money_ap = (TextView) findViewById(R.id.tv_money_ap);

		// 退款预留信息
		ed_refund_introduce = (EditText) findViewById(R.id.ed_refund_introduce);

		img_upload = (ImageView) findViewById(R.id.img_upload);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		tv_refund_introduce = (TextView) findViewById(R.id.tv_refund_introduce);
	}

	/* ------------------------------处理申请界面View部分 ----------------------------- */
	private void initDealView() {
		// 订单相关
		tv_name_tips_deal = (TextView) findViewById(R.id.tv_name_tips_deal);
		tv_name_value_deal = (TextView) findViewById(R.id.tv_name_value_deal);
		tv_order_date_value_deal = (TextView) findViewById(R.id.tv_order_date_value_deal);

		tv_use_date_tips_deal = (TextView) findViewById(R.id.tv_use_date_tips_deal);
		tv_use_date_value_deal = (TextView) findViewById(R.id.tv_use_date_value_deal);

		tv_order_num_value_deal = (TextView) findViewById(R.id.tv_order_num_value_deal);
		tv_number_value_deal = (TextView) findViewById(R.id.tv_number_value_deal);

		tv_modify = (TextView) findViewById(R.id.tv_modify);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

	}

	/* ------------------------------退款完成界面View部分 ----------------------------- */
	private void initCompleteView() {
		// 订单相关
		tv_name_tips_complete = (TextView) findViewById(R.id.tv_name_tips_complete);
		tv_name_value_complete = (TextView) findViewById(R.id.tv_name_value_complete);
		tv_order_date_value_complete = (TextView) findViewById(R.id.tv_order_date_value_complete);

		tv_use_date_tips_complete = (TextView) findViewById(R.id.tv_use_date_tips_complete);
		tv_use_date_value_complete = (TextView) findViewById(R.id.tv_use_date_value_complete);

		tv_order_num_value_complete = (TextView) findViewById(R.id.tv_order_num_value_complete);
		tv_number_value_complete = (TextView) findViewById(R.id.tv_number_value_complete);

		tv_reason_value_complete = (TextView) findViewById(R.id.tv_reason_value_complete);

		tv_money_complete = (TextView) findViewById(R.id.tv_money_complete);

		tv_date_complete = (TextView) findViewById(R.id.tv_date_complete);
	}

	/* ------------------------------申请退款监听部分 ----------------------------- */
	private void initAPListener() {
		img_upload.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_refund_introduce.setOnClickListener(this);
	}

	/* ------------------------------处理申请监听部分 ----------------------------- */
	private void initDealListener() {
		tv_modify.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	/* ------------------------------申请退款数据部分 ----------------------------- */
	private void initAPData() {
		// Captions for the filing panel; a type other than 0 or 1 leaves the layout's own text.
		if (type == 0) {
			tv_name_tips_ap.setText("酒店名称");
			tv_use_date_tips_ap.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_ap.setText("门票名称");
			tv_use_date_tips_ap.setText("取票日期");
		}

	}

	/* ------------------------------处理申请数据部分 ----------------------------- */
	private void initDealData() {
		if (type == 0) {
			tv_name_tips_deal.setText("酒店名称");
			tv_use_date_tips_deal.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_deal.setText("门票名称");
			tv_use_date_tips_deal.setText("取票日期");
		}
	}

	/* ------------------------------退款完成数据部分 ----------------------------- */
	private void initCompleteData() {
		if (type == 0) {
			tv_name_tips_complete.setText("酒店名称");
			tv_use_date_tips_complete.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_complete.setText("门票名称");
			tv_use_date_tips_complete.setText("取票日期");
		}
	}

	/* ------------------------------门票数据适配部分 ----------------------------- */
	private void initTicketData(MyTicketOrderDetailItem dataTicket) {
		// Writes values for all three panels in one pass, while initView looked up only the
		// selected panel's fields.
		if (dataTicket != null) {
			// 申请界面
			VerificationUtil.setViewValue(tv_name_value_ap, dataTicket.title);// 门票名称
			VerificationUtil.setViewValue(tv_order_date_value_ap,
					dataTicket.createtime);// 订单日期
			VerificationUtil.setViewValue(tv_use_date_value_ap, dataTicket.date);// 取票日期
			VerificationUtil.setViewValue(tv_order_num_value_ap,
					dataTicket.code);
			VerificationUtil.setViewValue(tv_number_value_ap, dataTicket.num);// 张数
			// Days until pickup: UtilToosByDate.intervalDayNum compares today, formatted as
			// yyyy-MM-dd, with dataTicket.date in the same pattern.
			VerificationUtil
					.setViewValue(
							tv_interval_day,
							String.valueOf(UtilToosByDate.intervalDayNum(
									UtilToosByDate.DateToStr(new Date(),
											"yyyy-MM-dd"), dataTicket.date,
									"yyyy-MM-dd")));// 距离取票时间
			// Hours left in the current day on the 24-hour clock. At 14:30 hour is 14, so 23 - 14
			// = 9 is shown; the value ranges from 0 to 23.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			VerificationUtil.setViewValue(tv_interval_hour, String
					.valueOf(23 - hour));// 距离取票时间
			VerificationUtil.setViewValue(tv_money_ap, dataTicket.tkprice);// 退款金额

			// 处理申请界面
			VerificationUtil.setViewValue(tv_name_value_deal, dataTicket.title);// 门票名称
			VerificationUtil.setViewValue(tv_order_date_value_deal,
					dataTicket.createtime);// 订单日期
			VerificationUtil.setViewValue(tv_use_date_value_deal,
					dataTicket.date);// 取票日期
			VerificationUtil.setViewValue(tv_order_num_value_deal,
					dataTicket.code);
			VerificationUtil
					.setViewValue(tv_number_value_deal, dataTicket.num);// 张数

			// 退款完成界面
			VerificationUtil.setViewValue(tv_name_value_complete,
					dataTicket.title);// 门票名称
			VerificationUtil.setViewValue(tv_order_date_value_complete,
					dataTicket.createtime);// 订单日期
			VerificationUtil.setViewValue(tv_use_date_value_complete,
					dataTicket.date);// 取票日期
			VerificationUtil.setViewValue(tv_order_num_value_complete,
					dataTicket.code);
			VerificationUtil.setViewValue(tv_number_value_complete,
					dataTicket.num);// 张数
			VerificationUtil.setViewValue(tv_date_complete, dataTicket.time);// 退款日期
			VerificationUtil
					.setViewValue(tv_money_complete, dataTicket.tkprice);// 退款金额
			VerificationUtil.setViewValue(tv_reason_value_complete,
					dataTicket.content);// 处理结果，拒绝理由
		}
	}

	/**
	 * 选择图片弹出菜单
	 * 
	 * @param onClickListener
	 *            菜单项点击监听
	 * @return 底部选项对话框
	 */
	private Dialog createOptionDialog(OnClickListener onClickListener) {
		// The sheet's three items share one listener and are told apart by tag: 1 camera, 2
		// gallery, 0 cancel.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_bottom_option, null);
		// 从相机中获取
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		// 从相册中选择
		TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
		// 取消
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_camera.setOnClickListener(onClickListener);
		tv_select.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
		tv_camera.setTag(1);
		tv_select.setTag(2);
		tv_cancel.setTag(0);
		// The sheet sits at the bottom of the window and can be closed with back or an outside
		// tap.
		Dialog dialog = new Dialog(this, R.style.option_dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	/**
	 * 申请退款
	 * 
	 * @param order_id
	 *            订单ID
	 * @param content
	 *            退款原因
	 * @param imgPath
	 *            上传图片路径
	 */
	private void submitRefundApplication(final String order_id,
			final String content, final String imgPath) {

		// The progress dialog stays up until handler receives message 1 or 2 from the upload
		// callbacks.
		ConnectDialog.showDialog(TicketRefundActivity.this);

		// The image is decoded from imgPath and UploadUtils is built off the main thread. The
		// activity is passed in, and its OnUploadCallBack methods below route each outcome to
		// handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// After the two action names, the arguments alternate name and value: order_id,
				// content and tockus.
				UploadUtils upload = new UploadUtils(
						TicketRefundActivity.this, BitmapFactory
								.decodeFile(imgPath), "Data", "GetRefund",
						"order_id", order_id, "content", content, "tockus",
						AccountManager.getinstance().getTockus());
			}
		});
		thread.start();
		// Result 110 is set as soon as the request starts, not when it succeeds, so the caller
		// gets it even if the upload later fails.
		setResult(110);
	}

	private void setImage() {
		// 调用手机相册
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_IMAGE);
	}

	/**
	 * 调用相机
	 */
	private void start_The_Camera() {
		// 自定义调用相机工具
		Intent intent = new Intent(this, CameraImageShowActivity.class);
		// onActivityResult reads the photo path back from the "img_path" extra of this screen's
		// result.
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	// 返回到activity
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the camera or gallery closes the option sheet that dialog still holds.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;
		// Opens the refund terms web page at the ticket model's url, with filing state 2 in the
		// bundle.
		case R.id.tv_refund_introduce:// 退款说明
			Bundle bundle = new Bundle();
			bundle.putString("xurl", ticketModel.url);
			bundle.putString("title", "退款协定");
			bundle.putInt(REFUND_STATE_KEY, 2);
			skipPage(MyTicketDetailWeb.class, bundle, 3);
			break;
		case R.id.img_upload:// 上传凭证
			// The option sheet is built once and then reused on later taps.
			if (dialog == null) {
				dialog = createOptionDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any tag other than 1 or 2 only closes the sheet.
						if (1 == (Integer) v.getTag()) {// 相机
							start_The_Camera();
						} else if (2 == (Integer) v.getTag()) {// 相册
							setImage();
						} else if ((Integer) v.getTag() == 0) {// 取消
							dialog.dismiss();
						} else {// 其他
							dialog.dismiss();
						}
					}
				});
			}
			dialog.show();
			break;
		case R.id.btn_submit:// 提交申请
			
			// The order id is checked before the reason. An image is optional, so imgUrl may still
			// be null here.
			if(TextUtils.isEmpty(order_id)){
				ShowToast.showToast(TicketRefundActivity.this, "请选择订单！");
				break;
			}

			if (TextUtils.isEmpty(ed_refund_introduce.getText().toString())) {
				ShowToast.showToast(this, "请填写退款原因！");
			} else {
				submitRefundApplication(order_id, ed_refund_introduce.getText()
						.toString(), imgUrl);
			}
			break;
		// Restarts this screen in filing mode with only the ticket model. With no "type" extra,
		// initData falls back to 1, the ticket captions.
		case R.id.tv_modify:// 修改申请
			finish();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable(TICKET_ORDER_DETAIL_KEY, ticketModel);
			bundle1.putInt(REFUND_STATE_KEY, 2);
			skipPage(TicketRefundActivity.class, bundle1, 3);
			break;
		case R.id.tv_cancel:// 取消申请
			// The confirm dialog replaces the option sheet in dialog and is already shown when
			// ConfirmDialog returns. Tag 1 withdraws the request; tag 0 only closes the dialog.
			dialog = ConfirmDialog("确定取消退款吗？", new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((Integer) v.getTag() == 0) {// 取消
						dialog.dismiss();
					} else if (1 == (Integer) v.getTag()) {// 1确定
						dialog.dismiss();
						cancelData();
					}
				}
			});
			break;
		}

	}

	private SubTicketParserItems parseItem;
	private CancelRefundScene canScene;

	// 取消退票刷新数据

	private void cancelData() {
		// One cancel request at a time: canScene is cleared when it fails. The screen closes with
		// result 120 once the refund is withdrawn.
		if (canScene == null) {
			canScene = new CancelRefundScene();
			canScene.doScene(new OnSceneCallBack() {

				@Override
				public void OnSuccess(Object data, NetSceneBase netScene) {

					parseItem = (SubTicketParserItems) data;
					if (parseItem != null) {
						// Status 1 means the request was withdrawn. Any other status only shows a
						// failure toast and keeps the screen open.
						if (parseItem.status == 1) {
							Toast.makeText(TicketRefundActivity.this,
									"取消退款订单成功！", Toast.LENGTH_LONG).show();
							setResult(120);
							finish();
						} else {
							Toast.makeText(TicketRefundActivity.this,
									"取消退款订单失败！", Toast.LENGTH_LONG).show();
						}
					}

				}

				@Override
				public void OnFailed(int status, String info,
						NetSceneBase netScene) {
					canScene = null;
					Toast.makeText(TicketRefundActivity.this,
							"取消退款订单失败！", Toast.LENGTH_LONG).show();
				}
			}, order_id, AccountManager.getinstance().getTockus());
		}
	}

	/**
	 * 确认对话框
	 * 
	 */
	public LoaginDialog ConfirmDialog(String msg, OnClickListener onClickListener) {

		View deleteview = LayoutInflater.from(this).inflate(
				R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(this, R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);

		TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);
		// An empty or null message falls back to a generic confirmation prompt.
		if (TextUtils.isEmpty(msg)) {
			textView1.setText("确定进行此项操作吗？");
		} else {
			textView1.setText(msg);
		}
		Button no = (Button) deleteview.findViewById(R.id.noOut);
		Button yes = (Button) deleteview.findViewById(R.id.yesOut);

		no.setText("取消");
		// Tags 0 and 1 are the values the caller's listener switches on.
		no.setTag(0);
		yes.setText("确定");
		yes.setTag(1);

		no.setOnClickListener(onClickListener);
		yes.setOnClickListener(onClickListener);

		return outDialog;
	}

	/**
	 * 处理拍照或选图的返回结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent covers both a cancelled gallery pick and a camera screen closed without a
		// photo; resultCode is not consulted.
		if (data == null) {// 没有选择，也没有相片
			ShowToast.showToast(TicketRefundActivity.this, "没有拍摄或选择图片！");
			return;
		}

		if (requestCode == REQUEST_CODE_IMAGE) {
			Uri uri = data.getData();
			if (uri == null) {
				return;
			}
			ContentResolver resolver = getContentResolver();
			// 查询所选图片
			Cursor cursor = resolver.query(uri, null, null, null, null);
			String imgPath = null;// 图片文件路径
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// index is -1 when the provider has no DATA column. imgPath then stays null,
					// and the "no image chosen" toast is shown.
					if (index >= 0 && cursor.moveToFirst()) {
						imgPath = cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
			if (!TextUtils.isEmpty(imgPath)) {

				imgUrl = imgPath;

				// The preview stays hidden until the scaled copy has loaded.
				img_upload.setVisibility(View.GONE);

				// 480 by 800 is passed to the loader as the target size. The copy is written as a
				// new jpg, named by the current milliseconds, under the travel folder of external
				// storage, so each pick makes a new file.
				final Point mPoint = new Point(480, 800);
				img_upload.setImageResource(R.drawable.detailfailimg);

				String path = Environment.getExternalStorageDirectory()
						.getPath() + "/travel/";
				File file = new File(path);
				if (!file.exists()) {
					// Creates the travel folder and any missing parents before the copy is written
					// into it.
					file.mkdirs();
				}
				final File file1 = new File(path + File.separator
						+ System.currentTimeMillis() + ".jpg");

				NativeImageLoader.getInstance().loadNativeImageAndSaveToPath(
						imgPath, mPoint, file1.getPath(),
						new NativeImageCallBack() {

							@Override
							public void onImageLoader(Bitmap bitmap, String path) {
								if (bitmap == null) {
									img_upload.setVisibility(View.GONE);
								} else {
									img_upload.setVisibility(View.VISIBLE);
									img_upload.setImageBitmap(bitmap);
									// On success the upload uses the saved copy. If loading fails,
									// imgUrl keeps the original gallery path.
									imgUrl = file1.getPath();
								}
							}
						});
			} else {
				ShowToast.showToast(this, "您并没有选择图片！");
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			// The camera path is used as it is, with no copy made.
			String imgPath = data.getStringExtra("img_path");

			if (!TextUtils.isEmpty(imgPath)) {

				imgUrl = imgPath;

				img_upload.setVisibility(View.VISIBLE);

				// The target size is the preview view's current width and height.
				final Point mPoint = new Point(img_upload.getWidth(),
						img_upload.getHeight());
				img_upload.setImageResource(R.drawable.detailfailimg);
				NativeImageLoader.getInstance().loadNativeImage(imgPath, mPoint,
						new NativeImageCallBack() {

							@Override
							public void onImageLoader(Bitmap bitmap, String path) {
								if (bitmap == null) {
									img_upload.setVisibility(View.GONE);
								} else {
									img_upload.setVisibility(View.VISIBLE);
									img_upload.setImageBitmap(bitmap);
								}
							}
						});
			} else {
				ShowToast.showToast(this, "您并没有拍摄图片！");
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from the upload callbacks are
	 * handled there: 1 carries the JSON reply and 2 marks any failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both branches close the progress dialog that submitRefundApplication opened.
				ConnectDialog.dialog.dismiss();
				JSONObject jobj = (JSONObject) msg.obj;
				if (jobj != null) {
					ResponseBean bean = (ResponseBean) HttpGetData
							.JSONObjectToObject(jobj.toString(),
									ResponseBean.class);
					if (bean != null) {
						// Status 1 means the request was accepted: the form is cleared and the
						// screen closes. Any other status, an unparsable reply or a null JSON
						// shows a data error toast.
						if (1 == bean.getStatus()) {
							ShowToast.showToast(TicketRefundActivity.this,
									"退款申请提交成功！请等待商家处理！");
							imgUrl = "";
							img_upload.setVisibility(View.GONE);
							ed_refund_introduce.setText("");
							finish();
						} else {
							ShowToast.showToast(TicketRefundActivity.this,
									"数据错误！");
						}
					} else {
						ShowToast.showToast(TicketRefundActivity.this,
								"数据错误！");
					}
				} else {
					ShowToast.showToast(TicketRefundActivity.this, "数据错误！");
				}
				break;
			case 2:
				ConnectDialog.dialog.dismiss();
				ShowToast.showToast(TicketRefundActivity.this, "退款申请提交失败！");
				break;
			}
		}
	};

	/**
	 * The four upload callbacks do no UI work themselves. Each one posts to handler, so the views
	 * are touched on the main thread whatever thread calls back.
	 */
	@Override
	public void onSuccess(JSONObject jsonObject) {
		Log.e("success", jsonObject.toString());
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = jsonObject;
		handler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Error replies are logged and then handled like any other failure, through message 2.
	 */
	@Override
	public void onFailureCallback(JSONObject jsonObject) {
		Log.e("error", jsonObject.toString());
		handler.sendEmptyMessage(2);
	}

	@Override
	public void OnFailHasNetError() {
		handler.sendEmptyMessage(2);
	}
}
