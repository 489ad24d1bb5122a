/*
 * Shows one of three refund panels for an order (request, pending or completed), chosen by a state
 * extra, and lets the user submit or cancel a refund. onCreate runs initView, which picks the
 * panel and finds its views, then initListener and initData wire clicks and fill labels and values
 * from the HotelOrderDetail extra. A refund request is sent through UploadUtils on a worker thread
 * with an optional picture from the gallery or camera, and its result returns through the
 * OnUploadCallBack methods, which forward it to the handler. Cancelling posts to a refund endpoint
 * through HttpGetData. Both paths set RESULT_CODE_ORDER and finish when the server answers with
 * status 1.
 */
package com.galnovik.hotel;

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

import com.android.volley.Response;
import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.bookcitypage.LoaginDialog;
import com.galnovik.hotel.bean.HotelOrderDetail;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.http.util.ConnectDialog;
import com.galnovik.http.util.NativeImageLoader;
import com.galnovik.http.util.ShowToast;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.http.util.VerificationUtil;
import com.galnovik.login_register.AccountManager;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.BookAgreementActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for every view it wires, dispatching on view id in onClick, and as
 * the upload callback for submitRefundApplication.
 */
public class RefundActivity extends BaseActivity implements OnClickListener,
		OnUploadCallBack {
	/**
	 * 界面状态key
	 */
	public static final String REFUND_STATE_KEY = "refund_state_key";
	public static final int REQUEST_CODE_ORDER = 28;
	/**
	 * Set as the result just before finish when the server answers with status 1, on both the
	 * submit and the cancel path.
	 */
	public static final int RESULT_CODE_ORDER = 58;

	/**
	 * Request codes for the gallery picker and the camera screen, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_IMAGE = 38;
	private static final int REQUEST_CODE_CAMERA = 39;
	/**
	 * 订单详情bean
	 */
	public static final String HOTEL_ORDER_DETAIL_KEY = "hotel_order_detail_key";
	private Button book_details_back;
	/**
	 * Read from the REFUND_STATE_KEY extra in initView, defaulting to 2; any value other than 2, 5
	 * or 6 changes no panel visibility and wires only the back button.
	 */
	private int state = 2;// 2-申请按钮状态，5-处理中状态，6-退款按钮状态

	private ScrollView ic_application_drawback;
	/*************************** 申请退款UI **************************/
	private TextView tv_name_tips_ap;
	private TextView tv_name_value_ap;
	private TextView tv_order_date_value_ap;

	private TextView tv_use_date_tips_ap;
	private TextView tv_use_date_value_ap;

	private TextView tv_order_num_value_ap;
	private TextView tv_number_value_ap;
	private TextView tv_interval_day;
	private TextView tv_interval_hour;
	private TextView tv_money_ap;
	private TextView tv_refund_introduce;

	private EditText ed_refund_introduce;

	private ImageView img_upload;
	private Button btn_submit;

	private ScrollView ic_deal_application;
	/*************************** 退款申请处理UI **************************/
	private TextView tv_name_tips_deal;
	private TextView tv_name_value_deal;
	private TextView tv_order_date_value_deal;

	private TextView tv_use_date_tips_deal;
	private TextView tv_use_date_value_deal;

	private TextView tv_order_num_value_deal;
	private TextView tv_number_value_deal;
	private TextView tv_modify;
	private TextView tv_cancel;

	private ScrollView ic_refund_complete;
	/*************************** 退款完成UI **************************/
	private TextView tv_name_tips_complete;
	private TextView tv_name_value_complete;
	private TextView tv_order_date_value_complete;

	private TextView tv_use_date_tips_complete;
	private TextView tv_use_date_value_complete;

	private TextView tv_order_num_value_complete;
	private TextView tv_number_value_complete;
	private TextView tv_reason_value_complete;
	private TextView tv_money_complete;
	private TextView tv_date_complete;

	/**
	 * Set from the order details in initHotelData; stays null when no details were passed or type
	 * is 1, and then submit and cancel both stop with a toast.
	 */
	private String order_id;
	/**
	 * Read from the "type" extra in initData; picks hotel or ticket labels, and only 0 fills in
	 * order values.
	 */
	private int type = 0;// 0-酒店，1-门票
	private HotelOrderDetail orderDetails;
	/**
	 * Bottom option dialog for choosing a picture, created on the first tap of img_upload.
	 */
	private Dialog dialog;
	private LoaginDialog confirm_dialog;

	/**
	 * Local path of the picture sent with a request; null until one is picked, cleared after a
	 * successful submit.
	 */
	private String imgUrl;
	/**
	 * Routes upload results to the thread that created the activity, so the toasts, view changes
	 * and finish in handleMessage run there whatever thread calls onSuccess or the failure
	 * methods.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// what 1 carries the JSON reply from onSuccess; what 2 is posted by all three failure
			// callbacks.
			switch (msg.what) {

			case 1:
				// Closes the progress dialog opened by submitRefundApplication before the reply is
				// looked at.
				ConnectDialog.dialog.dismiss();
				JSONObject jobj = (JSONObject) msg.obj;

				if (jobj != null) {
					// Parses the reply into a ResponseBean; a null JSON, a null bean or any status
					// other than 1 all end in the same failure toast.
					ResponseBean bean = (ResponseBean) HttpGetData
							.JSONObjectToObject(jobj.toString(),
									ResponseBean.class);

					if (bean != null) {
						if (1 == bean.getStatus()) {
							ShowToast.showToast(RefundActivity.this, "退款申请提交成功！请等待商家处理！");
							// Clears the picked picture and the reason text before returning
							// RESULT_CODE_ORDER to the caller.
							imgUrl = "";
							img_upload.setVisibility(View.GONE);
							ed_refund_introduce.setText("");
							setResult(RESULT_CODE_ORDER);
							finish();
						} else {
							ShowToast.showToast(RefundActivity.this, "退款申请提交失败！");
						}
					} else {
						ShowToast.showToast(RefundActivity.this, "退款申请提交失败！");
					}

				} else {
					ShowToast.showToast(RefundActivity.this, "退款申请提交失败！");
				}

				break;

			case 2:
				ConnectDialog.dialog.dismiss();
				ShowToast.showToast(RefundActivity.this, "退款申请提交失败！");
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every view is then looked up by id.
		setContentView(R.layout.activity_refund);
		initView();
	}

	private void initView() {
		book_details_back = (Button) findViewById(R.id.book_details_back);
		ic_application_drawback = (ScrollView) findViewById(R.id.ic_application_drawback);
		ic_deal_application = (ScrollView) findViewById(R.id.ic_deal_application);
		ic_refund_complete = (ScrollView) findViewById(R.id.ic_refund_complete);

		// State is read first because initView, initListener and initData all branch on it.
		state = getIntent().getIntExtra(REFUND_STATE_KEY, 2);

		// Only the chosen panel's views are looked up; on a first call the fields of the other two
		// panels stay null.
		if (state == 2) {
			// 申请按钮
			initAPView();
			ic_application_drawback.setVisibility(View.VISIBLE);
			ic_deal_application.setVisibility(View.GONE);
			ic_refund_complete.setVisibility(View.GONE);
		} else if (state == 5) {
			// 处理中按钮
			initDealView();
			ic_application_drawback.setVisibility(View.GONE);
			ic_deal_application.setVisibility(View.VISIBLE);
			ic_refund_complete.setVisibility(View.GONE);
		} else if (state == 6) {
			// 退款完成按钮
			initCompleteView();
			ic_application_drawback.setVisibility(View.GONE);
			ic_deal_application.setVisibility(View.GONE);
			ic_refund_complete.setVisibility(View.VISIBLE);
		}

		// Listeners and data both rely on the views found above, so they run after the panel is
		// chosen.
		initListener();
		initData();

	}

	private void initListener() {
		book_details_back.setOnClickListener(this);

		// The completed panel (6) gets no listeners beyond the back button.
		if (state == 2) {
			initAPListener();
		} else if (state == 5) {
			initDealListener();
		}
	}

	private void initData() {
		// type must be set before the per-panel data methods below, which choose their labels from
		// it.
		type = getIntent().getIntExtra("type", 0);
		orderDetails = (HotelOrderDetail) getIntent().getSerializableExtra(
				HOTEL_ORDER_DETAIL_KEY);

		if (state == 2) {
			initAPData();
		} else if (state == 5) {
			initDealData();
		} else if (state == 6) {
			initCompleteData();
		}

		// Only hotel orders (0) get values filled in; a ticket order (1) gets labels only and
		// leaves order_id null.
		if (type == 0) {
			initHotelData(orderDetails);
		}

	}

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
		tv_money_ap = (TextView) findViewById(R.id.tv_money_ap);
		tv_refund_introduce = (TextView) findViewById(R.id.tv_refund_introduce);

		ed_refund_introduce = (EditText) findViewById(R.id.ed_refund_introduce);

		img_upload = (ImageView) findViewById(R.id.img_upload);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void initDealView() {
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

	private void initCompleteView() {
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

	private void initAPListener() {
		tv_refund_introduce.setOnClickListener(this);
		img_upload.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	private void initDealListener() {
		tv_modify.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	/**
	 * Label text depends on type; a type other than 0 or 1 leaves the labels the layout already
	 * has.
	 */
	private void initAPData() {
		if (type == 0) {
			tv_name_tips_ap.setText("酒店名称");
			tv_use_date_tips_ap.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_ap.setText("门票名称");
			tv_use_date_tips_ap.setText("取票日期");
		}
	}

	/**
	 * Same label choice as initAPData, applied to the pending panel.
	 */
	private void initDealData() {
		if (type == 0) {
			tv_name_tips_deal.setText("酒店名称");
			tv_use_date_tips_deal.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_deal.setText("门票名称");
			tv_use_date_tips_deal.setText("取票日期");
		}
	}

	private void initCompleteData() {
		if (type == 0) {
			tv_name_tips_complete.setText("酒店名称");
			tv_use_date_tips_complete.setText("入住日期");
		} else if (type == 1) {
			tv_name_tips_complete.setText("门票名称");
			tv_use_date_tips_complete.setText("取票日期");
		}

	}

	/**
	 * @param details
	 *            订单详情
	 */
	private void initHotelData(HotelOrderDetail details) {
		// With null details nothing is filled and order_id stays null.
		if (details != null) {
			// order_id is the key sent by both the refund request and the cancel call.
			order_id = details.getId();

			/*************************** 退款申请UI **************************/
			VerificationUtil.setViewValue(tv_name_value_ap, details.getTitle());
			VerificationUtil.setViewValue(tv_order_date_value_ap,
					details.getCreatetime());

			VerificationUtil.setViewValue(tv_use_date_value_ap,
					details.getDate());

			VerificationUtil.setViewValue(tv_order_num_value_ap,
					details.getCode());

			VerificationUtil.setViewValue(tv_number_value_ap, details.getNum());
			// Shows the day gap from today, formatted as yyyy-MM-dd, to the use date, as computed
			// by UtilToosByDate.intervalDayNum.
			VerificationUtil.setViewValue(tv_interval_day, String
					.valueOf(UtilToosByDate.intervalDayNum(UtilToosByDate
							.DateToStr(new Date(), "yyyy-MM-dd"), details
							.getDate(), "yyyy-MM-dd")));
			// Hours left in the current day: at 14:30 HOUR_OF_DAY is 14, giving 9; during the 23rd
			// hour it gives 0, so the value runs from 0 to 23.
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			VerificationUtil.setViewValue(tv_interval_hour,
					String.valueOf((23 - hour)));
			VerificationUtil.setViewValue(tv_money_ap, details.getTkprice());
			// The agreement text is kept as this view's tag and read back in onClick; an empty or
			// null URL is stored as "", so the tag set here is never null.
			if (tv_refund_introduce != null) {
				tv_refund_introduce.setTag(TextUtils.isEmpty(details.getUrl()) ? ""
						: details.getUrl());
			}
			/*************************** 退款申请处理UI **************************/
			VerificationUtil.setViewValue(tv_name_value_deal,
					details.getTitle());
			// The pending and completed panels are filled on every call whatever the state; their
			// fields are null unless initView found them for the current or an earlier state.
			VerificationUtil.setViewValue(tv_order_date_value_deal,
					details.getCreatetime());

			VerificationUtil.setViewValue(tv_use_date_value_deal,
					details.getDate());

			VerificationUtil.setViewValue(tv_order_num_value_deal,
					details.getCode());

			VerificationUtil.setViewValue(tv_number_value_deal,
					details.getNum());

			/*************************** 退款完成UI **************************/
			VerificationUtil.setViewValue(tv_name_value_complete,
					details.getTitle());
			VerificationUtil.setViewValue(tv_order_date_value_complete,
					details.getCreatetime());

			VerificationUtil.setViewValue(tv_use_date_value_complete,
					details.getDate());

			VerificationUtil.setViewValue(tv_order_num_value_complete,
					details.getCode());

			VerificationUtil.setViewValue(tv_number_value_complete,
					details.getNum());
			// Only the completed panel shows the refund reason, amount and time.
			VerificationUtil.setViewValue(tv_reason_value_complete,
					details.getContent());
			VerificationUtil.setViewValue(tv_money_complete,
					details.getTkprice());
			VerificationUtil.setViewValue(tv_date_complete, details.getTime());
		}
	}

	/**
	 * 创建拍照底部弹出对话框
	 */
	private Dialog createOptionDialog(OnClickListener onClickListener) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_bottom_option, null);

		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_camera.setOnClickListener(onClickListener);
		tv_select.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);

		// The tags 1, 2 and 0 are what the caller's listener dispatches on, so they must match the
		// cases in onClick.
		tv_camera.setTag(1);
		tv_select.setTag(2);
		tv_cancel.setTag(0);

		// The dialog sits at the bottom of the window and closes on back or on a touch outside it.
		Dialog dialog = new Dialog(this, R.style.option_dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	/**
	 * 退款申请提交
	 * 
	 * @param uid
	 *            用户ID
	 * @param order_id
	 *            订单ID
	 * @param content
	 *            申请内容
	 * @param imgPath
	 *            图片地址
	 */
	private void submitRefundApplication(final String uid,
			final String tockus, final String order_id, final String content,
			final String imgPath) {
		// The progress dialog opened here is closed in handleMessage once any upload callback
		// arrives.
		ConnectDialog.showDialog(RefundActivity.this);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// The picture file is decoded on the new thread, not the UI thread; imgPath may be
				// null when no picture was picked.
				Bitmap localBitmap = BitmapFactory.decodeFile(imgPath);

				// The activity is passed as the OnUploadCallBack, then the strings "Data" and
				// "GetRefund", then alternating key and value strings for uid, tockus, order_id
				// and content.
				new UploadUtils(RefundActivity.this, localBitmap, "Data",
						"GetRefund", "uid", uid, "tockus", tockus, "order_id",
						order_id, "content", content);

			}
		});
		thread.start();
	}

	/**
	 * 取消退款
	 * 
	 * @param uid
	 *            用户ID
	 * @param tockus
	 *            用户凭证
	 * @param order_id
	 *            订单ID
	 */
	private void cancelRefund(String uid, String tockus, String order_id) throws Exception {
		// An empty order_id stops here with a toast and no request, so no progress dialog is
		// shown.
		if (TextUtils.isEmpty(order_id)) {
			ShowToast.showToast(RefundActivity.this, "请选择需要退款的订单！");

		} else {

			ConnectDialog.showDialog(this);
			HttpGetData httpGetData = HttpGetData.getInstance(RefundActivity.this);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_id", order_id);
			map.put("uid", uid);
			map.put("tockus", tockus);

			// Posts the three fields to the host's /api.php/Data/Refund path; the reply is parsed
			// as a ResponseBean and handed to getObject.
			httpGetData.postData(UrlFactory.GetHost() + "/api.php/Data/Refund", map,
					new HttpGetData.GetResponseListener() {

						@Override
						public void getObject(Object bean) {
							// Every outcome closes the progress dialog first.
							ConnectDialog.dialog.dismiss();

							if (bean != null) {
								if (1 == ((ResponseBean) bean).getStatus()) {
									ShowToast.showToast(RefundActivity.this,
											"取消退款成功！");
									setResult(RESULT_CODE_ORDER);
									finish();
								} else {
									ShowToast.showToast(RefundActivity.this,
											"取消退款申请提交失败！");
								}
							} else {
								ShowToast.showToast(RefundActivity.this,
										"取消退款申请提交失败！");
							}
						}

						@Override
						public void getError(String error) {
							ConnectDialog.dialog.dismiss();
							ShowToast.showToast(RefundActivity.this,
									"取消退款申请提交失败，原因：" + error + "！");
						}

						// Left empty; this request reads its reply only through getObject and
						// getError.
						@Override
						public <T extends Response> void getArrayList(
								ArrayList<T> arrayList) {
						}
					}, ResponseBean.class);

		}

	}

	private void setImage() {
		// Opens the system picker over external images; the chosen item's content URI arrives in
		// onActivityResult under REQUEST_CODE_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_IMAGE);
	}

	private void start_The_Camera() {
		// onActivityResult reads the photo path from this screen's img_path extra.
		Intent intent = new Intent(this, CameraImageShowActivity.class);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera and gallery choices of the option dialog do not dismiss it, so it is closed
		// here when the activity comes back from either one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/*
	 * 本地提示框
	 */
	public LoaginDialog ConfirmDialog(String msg, OnClickListener onClickListener) {
		// Builds and shows a two-button prompt; an empty msg falls back to a generic question.
		View deleteview = LayoutInflater.from(RefundActivity.this).inflate(
				R.layout.out_dialog_prompt_view, null);
		LoaginDialog outDialog = new LoaginDialog(RefundActivity.this,
				R.style.lookmode);
		outDialog.showDialog(deleteview, 0, 0);
		TextView textView1 = (TextView) deleteview.findViewById(R.id.textView1);

		if (TextUtils.isEmpty(msg)) {
			textView1.setText("确定进行此项操作吗？");
		} else {
			textView1.setText(msg);
		}

		// Tag 0 marks the no button and 1 the yes button; the caller's listener reads these tags.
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
		switch (v.getId()) {
		case R.id.book_details_back:
			finish();
			break;

		// **************** 退款申请 ***************************
		case R.id.tv_refund_introduce:

			// Opens the agreement page with the text stored as the tag in initHotelData; a null
			// tag, as with no details or a ticket order, sends an empty intro.
			Bundle bundle_notice = new Bundle();
			bundle_notice.putString("title", "退款协定");
			if (v.getTag() == null) {
				bundle_notice.putString("intro", "");
			} else {
				bundle_notice.putString("intro", (String) v.getTag());
			}

			skipPage(BookAgreementActivity.class, bundle_notice, 3);
			break;
		case R.id.img_upload:

			// The option dialog is built once and reused. The cancel confirmation dialog in state 5
			// is kept in its own field.
			if (dialog == null) {
				dialog = createOptionDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tags come from createOptionDialog: 1 camera, 2 gallery, 0 cancel; any
						// other tag also just dismisses.
						if (1 == ((Integer) v.getTag())) {
							start_The_Camera();

						} else if (2 == ((Integer) v.getTag())) {
							setImage();
						} else if (0 == ((Integer) v.getTag())) {

							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				});
			}
			dialog.show();
			break;
		case R.id.btn_submit:

			// Checks the order first, then the reason text; the picture is optional, so imgUrl may
			// still be null when sent.
			if (TextUtils.isEmpty(order_id)) {
				ShowToast.showToast(RefundActivity.this, "请选择订单！");
			} else {

				if (TextUtils.isEmpty((ed_refund_introduce.getText().toString()))) {
					ShowToast.showToast(RefundActivity.this, "请填写退款原因！");
				} else {
					// Credentials are read from AccountManager at the time of the tap.
					submitRefundApplication(AccountManager.getinstance()
							.getUserId(), AccountManager.getinstance()
							.getTockus(), order_id, ed_refund_introduce
							.getText().toString(), imgUrl);
				}

			}
			break;

		// **************** 退款申请处理 ***************************
		case R.id.tv_modify:
			// modify: this screen turns into the request panel, so its result still reaches the
			// caller.
			orderDetails.setState(2);
			// Rewriting the intent extra makes initView read state 2 again, so it finds the
			// request panel's views, wires their listeners and refills the values from
			// orderDetails.
			getIntent().putExtra(REFUND_STATE_KEY, 2);
			initView();
			break;
		case R.id.tv_cancel:
			// cancel
			confirm_dialog = ConfirmDialog("确定取消退款吗？", new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tag 0 is the no button and 1 the yes button, as set in ConfirmDialog.
					if (0 == ((Integer) v.getTag())) {
						confirm_dialog.dismiss();
					} else if (1 == ((Integer) v.getTag())) {
						confirm_dialog.dismiss();
						
						// cancelRefund declares Exception, and anything thrown while reading the
						// account or building the request is shown as a user-information error.
						try {
							cancelRefund(
									AccountManager.getinstance().getUserId(),
									AccountManager.getinstance().getTockus(),
									order_id);
						} catch (Exception e) {
							e.printStackTrace();
							ShowToast.showToast(RefundActivity.this, "用户信息错误！");
						}
						

					}
				}
			});

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null data intent, such as after backing out of a picker, shows the no-picture toast
		// whatever the request code.
		if (data == null) {
			ShowToast.showToast(RefundActivity.this, "没有拍摄或选择图片！");
		} else {

			if (requestCode == REQUEST_CODE_IMAGE) {
				Uri uri = data.getData();
				// A null cursor, an empty result or a missing path column leaves imgPath empty.
				if (uri != null) {

					ContentResolver cr = this.getContentResolver();
					// The gallery URI is turned into a file path through the DATA column.
					Cursor cursor = cr.query(uri, null, null, null, null);
					String imgPath = null;
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0) {
								imgPath = cursor.getString(index);
							}
						}
						cursor.close();
					}

					if (!TextUtils.isEmpty(imgPath)) {
						// The original path stays in imgUrl until the scaled copy is written;
						// meanwhile the preview is hidden and shows a placeholder.
						imgUrl = imgPath;
						img_upload.setVisibility(View.GONE);

						// Passes a 480 by 800 bound and a new JPEG path, named by the current time
						// in milliseconds, in a travel folder created on external storage if it is
						// absent.
						Point mPoint = new Point(480,800);
						img_upload.setImageResource(R.drawable.detailfailimg);
						String path = Environment.getExternalStorageDirectory().getPath() + "/travel/";
						File file = new File(path);
						if(!file.exists()){
							file.mkdirs();
						}
						final File file1 = new File(path + File.separator + System.currentTimeMillis() + ".jpg");
						NativeImageLoader.getInstance().loadNativeImageAndSaveToPath(
								imgPath, mPoint, file1.getPath(),
								new NativeImageLoader.NativeImageCallBack() {

									@Override
									public void onImageLoader(Bitmap bitmap, String path) {
										 // A null bitmap keeps the preview hidden and leaves
										 // imgUrl at the original path; otherwise the saved copy
										 // becomes the file that is uploaded.
										 if (bitmap == null) {
											 img_upload.setVisibility(View.GONE);
										 } else {
											 img_upload.setVisibility(View.VISIBLE);
											 img_upload.setImageBitmap(bitmap);
						                     imgUrl = file1.getPath();
						
										}
									}
								});
					} else {

						ShowToast.showToast(RefundActivity.this, "您并没有选择图片！");

					}

				}
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// The camera screen returns a file path directly, so no content query is needed.
				String imgPath = data.getStringExtra("img_path");

				if (!TextUtils.isEmpty(imgPath)) {
					imgUrl = imgPath;
					img_upload.setVisibility(View.VISIBLE);
					

					// The preview is bounded by the view's current size, and imgUrl keeps the
					// camera path whether or not the preview loads.
					Point mPoint = new Point(img_upload.getWidth(),img_upload.getHeight());
					img_upload.setImageResource(R.drawable.detailfailimg);
					NativeImageLoader.getInstance().loadNativeImage(
							imgPath, mPoint,
							new NativeImageLoader.NativeImageCallBack() {

								@Override
								public void onImageLoader(Bitmap bitmap,
										String path) {
									 if (bitmap == null) {
										 img_upload.setVisibility(View.GONE);
									 } else {
										 img_upload.setVisibility(View.VISIBLE);
										 img_upload.setImageBitmap(bitmap);
										
									}
								}
							});

				} else {

					ShowToast.showToast(RefundActivity.this, "您并没有拍摄图片！");

				}

			}
		}

	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Forwards the reply as message 1 so handleMessage parses it on the handler's thread.
		Log.e("success", jsonObject.toString());

		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = jsonObject;

		handler.sendMessage(msg);

	}

	@Override
	public void onFailure() {
		// A plain failure, a failure with a reply body and a network error all post message 2,
		// which gives the same failure toast.
		handler.sendEmptyMessage(2);
	}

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
