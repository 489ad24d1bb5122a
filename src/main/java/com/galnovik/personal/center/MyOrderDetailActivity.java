/*
 * Shows one order's details: the order id and state arrive as intent extras, a detail request is
 * sent with the account token, and its result fills fixed label rows, price rows and a list of
 * traveller tables. The activity is the callback for both the detail request and the cancel
 * request, so OnSuccess tells them apart by the scene's type. Orders whose state extra is 0 offer
 * a cancel button that asks for confirmation and shows a progress dialog. On success it returns
 * RESULT_OK to the caller and closes.
 */
package com.galnovik.personal.center;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.net.tools.Util;
import com.galnovik.network.NetSceneBase;
import com.galnovik.network.OnSceneCallBack;
import com.galnovik.personal.center.logic.DoCancelOrderScene;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.toolkit.pulldownlistview.LoadingHelper;
import com.galnovik.toolkit.pulldownlistview.LoadingListener;

public class MyOrderDetailActivity extends BaseActivity implements
		LoadingListener, OnSceneCallBack {
	public static final String KEY_ORDER_ID = "_key_order_id";
	public static final String KEY_ORDER_STATE = "_key_order_state";

	private String mOrderId;
	private int mOrderState;
	private LoadingHelper mLoadingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		initOrder();
	}

	private void initOrder() {
		mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
		// A missing state defaults to 0, which is the only state for which initCancel enables
		// cancelling.
		mOrderState = getIntent().getIntExtra(KEY_ORDER_STATE, 0);
		findViewById(R.id.my_order_detail_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});
		// The loading helper must exist before the null check below, because that branch uses it
		// to show the error.
		initLoadingHelper();
		initCancel();
		if (mOrderId == null) {
			mLoadingHelper.ShowError("无效订单！");
			onBackPressed();
		} else {
			// The first load goes through the retry path, so the loading indicator is shown before
			// the request goes out.
			OnRetryClick();
		}
	}

	/**
	 * 加载帮助的初始化
	 */
	private void initLoadingHelper() {
		mLoadingHelper = new LoadingHelper(MyOrderDetailActivity.this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		mLoadingHelper.SetListener(this);
	}

	@Override
	public void OnRetryClick() {
		mLoadingHelper.ShowLoading();
		doLoadData();
	}

	private void doLoadData() {
		MyOrderDetailRequestScene scene = new MyOrderDetailRequestScene();
		// The request is run through the thread pool and reports back through OnSuccess or
		// OnFailed on this activity.
		scene.doScene(mOrderId, this, AccountManager.getinstance().getTockus());
	}

	@Override
	public void OnFailed(int status, String info, NetSceneBase netScene) {
		mLoadingHelper.ShowError(info);
		// Only the cancel request shows a progress dialog, but one callback serves both scenes, so
		// it is hidden on every failure.
		hideProgressDialog();
	}

	@Override
	public void OnSuccess(Object data, NetSceneBase netScene) {
		mLoadingHelper.HideLoading(View.GONE);
		hideProgressDialog();
		if (netScene instanceof MyOrderDetailRequestScene) {
			if (data != null) {
				// The detail scene builds a MyOrderDetailItem, so the cast holds; null data leaves
				// the rows unfilled.
				createUI((MyOrderDetailItem) data);
			}
		} else if (netScene instanceof DoCancelOrderScene) {
			// A successful cancel reports RESULT_OK to the opening screen before this one closes.
			setResult(RESULT_OK);
			onBackPressed();
		}
	}

	/**
	 * Maps null to an empty string; any other value is returned unchanged.
	 */
	private String getValue(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Returns the value unchanged when Double can parse it, else "0". The original text is kept,
	 * so "12.50" stays "12.50" rather than becoming "12.5". Both null and text like "abc" give
	 * "0".
	 */
	private String getNumStr(String value) {

		if (value == null) {
			value = "0";
		} else {
			try {

				Double.valueOf(value);
			} catch (NumberFormatException e) {
				value = "0";
				e.printStackTrace();
			}
		}
		return value;

	}

	/**
	 * Three parallel arrays pair each label with its row view and its value, so all three must
	 * stay in the same order and length.
	 */
	private void createUI(MyOrderDetailItem data) {
		String[] preTitles = new String[] { "线路名称", "下单日期", "出游日期", "订单编号", "合同编号",
				"旅游人数", "姓名", "电话", "优惠券使用", "订单总价" };
		int[] preIds = new int[] { R.id.my_order_detail_line_name,
				R.id.my_order_detail_order_date,
				R.id.my_order_detail_travel_date,
				R.id.my_order_detail_order_code,
				R.id.my_order_detail_clause_code,
				R.id.my_order_detail_total_num,
				R.id.my_order_detail_main_contact,
				R.id.my_order_detail_main_phone,
				R.id.my_order_detail_coupon_cost,
				R.id.my_order_detail_total_cost };
		String[] preContents = new String[] { data.title, data.createTime,
				data.date, data.code, data.clauseCode, data.totalNum,
				data.mainContact, data.mainPhone, data.couponCost,
				data.totalCost };

		int i = 0;
		for (i = 0; i < preTitles.length; i++) {
			View v = findViewById(preIds[i]);
			((TextView) v.findViewById(R.id.my_order_detail_item_title))
					.setText(preTitles[i]);
			// With ten titles the test is i > 7, so only the last two rows, coupon and total
			// price, are centred, red and prefixed with the ￥ sign.
			if (i > preTitles.length - 3) {
				TextView content = ((TextView) v
						.findViewById(R.id.my_order_detail_item_content));
				content.setGravity(Gravity.CENTER);
				content.setTextColor(Color.RED);
				content.setText("￥" + getNumStr(preContents[i]));
			} else {
				((TextView) v.findViewById(R.id.my_order_detail_item_content))
						.setText(getValue(preContents[i]));
			}
		}

		String[] suffixTitles = new String[] { "订单单价", "保险金额(单价)", "人数" };
		// Each row has an adult and a child column; the insurance row shows the same price in
		// both.
		String[][] suffixContents = new String[][] {
				new String[] { data.adultPrice, data.childPrice },
				new String[] { data.insurancePrice, data.insurancePrice },
				new String[] { data.adultNum, data.childNum } };

		int[] suffixIds = new int[] { R.id.my_order_detail_per_price,
				R.id.my_order_detail_insurance_price,
				R.id.my_order_detail_num_detail };
		for (i = 0; i < suffixTitles.length; i++) {
			View v = findViewById(suffixIds[i]);
			((TextView) v.findViewById(R.id.my_order_detail_price_title))
					.setText(suffixTitles[i]);

			String adultStr = getNumStr(suffixContents[i][0]);
			String childStr = getNumStr(suffixContents[i][1]);
			// With three rows the test is i < 2, which marks the two price rows for the ￥ prefix;
			// the last row holds head counts and stays bare.
			if (i < suffixTitles.length - 1) {
				adultStr = "￥" + adultStr;
				childStr = "￥" + childStr;
			}
			((TextView) v.findViewById(R.id.my_order_detail_price_adult))
					.setText(adultStr);
			((TextView) v.findViewById(R.id.my_order_detail_price_child))
					.setText(childStr);
		}

		if (data.travellersInfo != null) {
			String[] travellerInfoTitles = new String[] { "姓名", "身份证", "电话" };
			LinearLayout container = (LinearLayout) findViewById(R.id.my_order_detail_customers_info_container);
			// Cleared first so that a repeated createUI call does not stack traveller tables.
			container.removeAllViews();
			int length = data.travellersInfo.size();
			for (i = 0; i < length; i++) {
				String[] infos = data.travellersInfo.get(i);
				// Null entries are skipped and get no table.
				if (infos != null) {
					container.addView(createTravellerInfo(travellerInfoTitles,
							infos));
					// A divider follows each non-null entry whose index is not the last, so none
					// is added after the final traveller.
					if (i < length - 1) {
						getLayoutInflater()
								.inflate(
										R.layout.my_order_detail_banner_divider,
										container);
					}
				}
			}
		}
	}

	/**
	 * Builds one vertical table with a row per title. infos is read at the same indexes, so it
	 * must have at least as many elements as titles; the item parser always makes three.
	 */
	private View createTravellerInfo(String[] titles, String[] infos) {
		TableLayout container = new TableLayout(MyOrderDetailActivity.this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 5dp top and bottom margins space adjacent traveller tables apart.
		llp.setMargins(0, Util.dip2px(MyOrderDetailActivity.this, 5), 0, Util.dip2px(MyOrderDetailActivity.this, 5));
		container.setLayoutParams(llp);
		container.setOrientation(TableLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			View v = getLayoutInflater().inflate(R.layout.my_order_detail_tablerow, null);
			((TextView) v.findViewById(R.id.my_order_detail_item_title))
					.setText(titles[i]);
			((TextView) v.findViewById(R.id.my_order_detail_item_content))
					.setText(getValue(infos[i]));
			container.addView(v);
		}
		return container;
	}

	/**
	 * 初始化取消状态
	 */
	private void initCancel() {
		// Only state 0 can be cancelled; for any other state the button's parent is hidden, so the
		// whole button area disappears.
		if (mOrderState == 0) {
			findViewById(R.id.cancel_order_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							tryCancel();
						}
					});
		} else {
			((View) findViewById(R.id.cancel_order_btn).getParent())
					.setVisibility(View.GONE);
		}
	}

	/*
	 * 尝试去取消订单
	 */
	private void tryCancel() {
		// Each button gets the dialog as its tag, so its listener dismisses the dialog through the
		// clicked view.
		final Dialog dialog = new Dialog(MyOrderDetailActivity.this,
				R.style.lookmode);
		dialog.setContentView(R.layout.out_dialog_prompt_view);

		((TextView) dialog.findViewById(R.id.textView1)).setText("您确定要取消订单吗？");
		Button nout = (Button) dialog.findViewById(R.id.noOut);
		Button yout = (Button) dialog.findViewById(R.id.yesOut);
		nout.setText("取消");
		yout.setText("确定");
		nout.setTag(dialog);
		yout.setTag(dialog);
		// 给窗口设置监听
		nout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				((Dialog) v.getTag()).dismiss();
			}

		});
		yout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				((Dialog) pView.getTag()).dismiss();
				// The cancel request is sent only after the user confirms.
				doCancelOrder();
			}
		});
		dialog.show();
	}

	/*
	 * 执行取消订单
	 */
	private void doCancelOrder() {
		// The progress dialog stays up until OnSuccess or OnFailed hides it.
		showProgressDialog("提示", "正在取消订单……");
		DoCancelOrderScene scene = new DoCancelOrderScene();
		// Unlike the detail request, the cancel call also sends the user id.
		scene.doScene(this, mOrderId, AccountManager.getinstance().getUserId(),
				AccountManager.getinstance().getTockus());
	}
}
