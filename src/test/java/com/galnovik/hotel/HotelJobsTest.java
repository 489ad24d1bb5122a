package com.galnovik.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.galnovik.bookcitypage.DoGetNewsColumnOnscene;
import com.galnovik.hotel.bean.HotelOrderBean;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.bean.HotelOrderListResponse;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.signaltraveltheworld.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hotel jobs outside the screens' cycle, run as a user runs them against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

	@Before
	public void server() {
		StandIn.start();
	}

	@After
	public void unpaid() {
		PayTask.answerPaid(false);
		WXAPIFactory.answerPaid(false);
	}

	/** Registers a user and logs in as LoginActivity does. */
	static void logIn() {
		final String name = "guest" + System.nanoTime();
		new UploadUtils(new OnUploadCallBack() {
			public void onSuccess(JSONObject json) {
			}

			public void onFailureCallback(JSONObject json) {
			}

			public void onFailure() {
			}

			public void OnFailHasNetError() {
			}
		}, null, "Data", "DoRegister", "username", name, "pwd", "pwd", "mphone", "13800000000", "type", "2");
		StandIn.Answer login = new StandIn.Answer();
		new DoLoginScenes().doScene(login, name, "pwd");
		LoginItem me = ((LoginItems) login.await().data).item;
		AccountManager.getinstance().SaveInfo(me.userid, me.username, me.username, me.usertype, me.tockus);
	}

	Object reply;

	/** Posts as the hotel screens post, and waits for the reply. */
	Object post(String action, Class<?> bean, String... form) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < form.length; i += 2) {
			map.put(form[i], form[i + 1]);
		}
		map.put("uid", AccountManager.getinstance().getUserId());
		map.put("tockus", AccountManager.getinstance().getTockus());
		reply = null;
		HttpGetData.getInstance(RuntimeEnvironment.getApplication()).postData(UrlFactory.GetHost() + "/api.php/" + action, map,
				new HttpGetData.GetResponseListener() {
					public void getObject(Object obj) {
						reply = obj;
					}

					public void getError(String error) {
						reply = error;
					}

					public <T extends Response> void getArrayList(ArrayList<T> list) {
					}
				}, bean);
		StandIn.idleUntil(() -> reply != null);
		return reply;
	}

	/** Books two nights of two rooms 3011 (268 each) as HotelBookWriteActivity submits it; the new order's id. */
	String placeOrder() {
		ResponseBean placed = (ResponseBean) post("Data/SubHotelOrder", ResponseBean.class, "type", "3", "h_id", "3011",
				"audlt_num", "2", "date", day(1), "end_date", day(3), "contact_key", "张三,13800000000", "audlt_price", "268",
				"coupons", "", "sum", "1072", "livetime", "2", "isbill", "0");
		assertEquals(placed.getInfo(), 1, placed.getStatus());
		HotelOrderBean order = ((HotelOrderListResponse) post("Data/myHotelOrderList", HotelOrderListResponse.class, "type", "3",
				"tab", "2", "pageindex", "1")).getData().get(0);
		return order.getOrder_id();
	}

	static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void hotelPageShowsNameFacilitiesAndDescription() {
		HotelDetailsActivity page = start(HotelDetailsActivity.class, new Intent().putExtra("hotelId", "301"));
		TextView name = (TextView) page.findViewById(R.id.tv_name);
		StandIn.idleUntil(() -> name.length() > 0);
		assertEquals("东湖宾馆", name.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.sl_content).getVisibility());
		GridView facilities = (GridView) page.findViewById(R.id.gridView);
		assertEquals(11, facilities.getAdapter().getCount());
		int black = page.getResources().getColor(R.color.black), gray = page.getResources().getColor(R.color.gray);
		assertEquals(black, text(facilities, 0).getCurrentTextColor()); // 房间WiFi
		assertEquals(gray, text(facilities, 1).getCurrentTextColor()); // 免费上网

		HotelDetailsActivity missing = start(HotelDetailsActivity.class, new Intent().putExtra("hotelId", "999"));
		TextView error = (TextView) missing.findViewById(R.id.loading_empty_text);
		StandIn.idleUntil(() -> error.isShown());
		assertEquals("酒店不存在", error.getText().toString());
	}

	static TextView text(AdapterView<?> grid, int position) {
		return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name);
	}

	@Test
	public void keywordAndDistrictPickerReturnsBothToTheSearchForm() {
		StandIn.Answer columns = new StandIn.Answer();
		new DoGetNewsColumnOnscene().doScene(columns);
		AccountManager.getinstance().setCitys(((GetNewBookCityGridInfo) columns.await().data).getCitys());

		KeyboardSearchActivity picker = start(KeyboardSearchActivity.class, new Intent()
				.putExtra("select_city", "武汉市").putExtra("area", "汉口区").putExtra("keycode", "江"));
		ListView districts = (ListView) picker.findViewById(R.id.listView);
		assertEquals(3, districts.getAdapter().getCount());
		assertTrue(checked(districts, 1));
		EditText keyword = (EditText) picker.findViewById(R.id.ed_keyboard);
		keyword.setText("");
		assertFalse(picker.findViewById(R.id.btn_clear).isShown());
		keyword.setText("东湖");
		assertTrue(picker.findViewById(R.id.btn_clear).isShown());

		districts.performItemClick(null, 0, 0);
		assertTrue(checked(districts, 0));
		assertFalse(checked(districts, 1));
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals(22, shadowOf(picker).getResultCode());
		assertEquals("武昌区", shadowOf(picker).getResultIntent().getStringExtra("area"));
		assertEquals("东湖", shadowOf(picker).getResultIntent().getStringExtra("keycode"));

		// A second tap on the chosen district leaves none chosen.
		picker = start(KeyboardSearchActivity.class, new Intent().putExtra("select_city", "武汉").putExtra("area", "汉口区"));
		districts = (ListView) picker.findViewById(R.id.listView);
		districts.performItemClick(null, 1, 1);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("area"));
	}

	static boolean checked(ListView list, int position) {
		return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_check)).isChecked();
	}

	@Test
	public void checkInAndCheckOutDatesAreKeptForTheForms() throws Exception {
		SharedPreferences dates = RuntimeEnvironment.getApplication().getSharedPreferences("date", 0);
		dates.edit().putString("dateIn", day(0)).putString("dateOut", day(1)).commit();

		// Check-in is taken within 89 days; one past the check-out moves the check-out to the next day.
		CalendarActivityByOne calendar = start(CalendarActivityByOne.class, new Intent());
		pick(calendar, 90);
		assertFalse(calendar.isFinishing());
		pick(calendar, 3);
		assertTrue(calendar.isFinishing());
		assertEquals(day(3), dates.getString("dateIn", ""));
		assertEquals(day(4), dates.getString("dateOut", ""));

		calendar = start(CalendarActivityByOne.class, new Intent().putExtra("isOutDateSelect", true));
		pick(calendar, 3);
		assertFalse(calendar.isFinishing());
		pick(calendar, 6);
		assertTrue(calendar.isFinishing());
		assertEquals(day(3), dates.getString("dateIn", ""));
		assertEquals(day(6), dates.getString("dateOut", ""));
	}

	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Taps the day in its month's grid. */
	static void pick(CalendarActivityByOne calendar, int fromToday) {
		Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH);
		View monthView = ((LinearLayout) calendar.findViewById(R.id.ll_date)).getChildAt(month);
		GridView grid = (GridView) monthView.findViewById(R.id.gv_calendar);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int position = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		grid.performItemClick(null, position, position);
	}

	@Test
	public void payingAnOrderAnswersUnpaidUnlessTheServiceSaysPaid() {
		logIn();
		String order = placeOrder();
		PayOrderActivity pay = start(PayOrderActivity.class, new Intent().putExtra("order_id", order));
		TextView money = (TextView) pay.findViewById(R.id.tv_pay_money);
		StandIn.idleUntil(() -> money.isShown());
		assertEquals("￥1072", money.getText().toString());

		// Alipay, the default way.
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		PayTask.answerPaid(true);
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		StandIn.idleUntil(() -> pay.isFinishing());
		assertEquals(23, shadowOf(pay).getResultCode());

		// WeChat answers through WXPayEntryActivity, which tells the pay screen by broadcast.
		PayOrderActivity wechat = start(PayOrderActivity.class, new Intent().putExtra("order_id", order));
		StandIn.idleUntil(() -> wechat.findViewById(R.id.ll_pay).isShown());
		wechat.findViewById(R.id.rl_weipay).performClick();
		assertTrue(((CheckBox) wechat.findViewById(R.id.cb_weixin)).isChecked());
		assertFalse(((CheckBox) wechat.findViewById(R.id.cb_alipay)).isChecked());
		wechat.findViewById(R.id.btn_confirm_pay).performClick();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(wechat).getNextStartedActivity()).setup();
		StandIn.idleUntil(() -> "您已取消支付！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wechat.isFinishing());
		WXAPIFactory.answerPaid(true);
		wechat.findViewById(R.id.btn_confirm_pay).performClick();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(wechat).getNextStartedActivity()).setup();
		StandIn.idleUntil(() -> wechat.isFinishing());
		assertEquals(23, shadowOf(wechat).getResultCode());

		// Once the payment service reports the trade, the order is no longer to pay.
		post("Pay/Notify", ResponseBean.class, "out_trade_no", "NO" + order, "trade_status", "TRADE_SUCCESS");
		PayOrderActivity paid = start(PayOrderActivity.class, new Intent().putExtra("order_id", order));
		TextView error = (TextView) paid.findViewById(R.id.loading_empty_text);
		StandIn.idleUntil(() -> error.isShown());
		assertEquals("该订单不能付款", error.getText().toString());
	}

	static void answer(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsIt() {
		logIn();
		String order = placeOrder();
		OrderDetailsActivity detail = start(OrderDetailsActivity.class, new Intent().putExtra("order_id_key", order));
		StandIn.idleUntil(() -> detail.findViewById(R.id.sl_content).isShown());
		assertEquals("东湖宾馆", ((TextView) detail.findViewById(R.id.tv_hotel_name)).getText().toString());
		assertEquals("标准间", ((TextView) detail.findViewById(R.id.tv_room_name)).getText().toString());
		assertEquals("￥1072", ((TextView) detail.findViewById(R.id.tv_total_price)).getText().toString());
		detail.findViewById(R.id.btn_pay_order).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order, pay.getStringExtra("order_id"));

		detail.findViewById(R.id.btn_cancel_order).performClick();
		answer(R.id.yesOut);
		StandIn.idleUntil(() -> detail.isFinishing());
		assertEquals(100, shadowOf(detail).getResultCode());
		assertEquals(7, ((HotelOrderListResponse) post("Data/myHotelOrderList", HotelOrderListResponse.class, "type", "3",
				"tab", "10", "pageindex", "1")).getData().get(0).getState());
	}

	@Test
	public void refundRequestWithAReasonAndAPhotoThenModified() {
		logIn();
		String order = placeOrder();
		post("Pay/Notify", ResponseBean.class, "out_trade_no", "NO" + order, "trade_status", "TRADE_SUCCESS");
		OrderDetailsActivity detail = start(OrderDetailsActivity.class, new Intent().putExtra("order_id_key", order));
		TextView action = (TextView) detail.findViewById(R.id.btn_pay_order);
		StandIn.idleUntil(() -> "申请退款".equals(action.getText().toString()));
		action.performClick();
		Intent request = shadowOf(detail).getNextStartedActivity();
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, request).setup().get();
		assertEquals("东湖宾馆", ((TextView) refund.findViewById(R.id.tv_name_value_ap)).getText().toString());
		assertEquals("1072", ((TextView) refund.findViewById(R.id.tv_money_ap)).getText().toString());
		refund.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写退款原因！", ShadowToast.getTextOfLatestToast());

		// The photo: camera, then the preview's confirm.
		refund.findViewById(R.id.img_upload).performClick();
		answer(R.id.tv_camera);
		Intent camera = shadowOf(refund).getNextStartedActivity();
		CameraImageShowActivity show = Robolectric.buildActivity(CameraImageShowActivity.class, camera).setup().get();
		Intent capture = shadowOf(show).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(show).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		show.findViewById(R.id.btn_confirm).performClick();
		shadowOf(refund).receiveResult(camera, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		StandIn.idleUntil(() -> ((ImageView) refund.findViewById(R.id.img_upload)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

		((EditText) refund.findViewById(R.id.ed_refund_introduce)).setText("行程有变");
		refund.findViewById(R.id.btn_submit).performClick();
		StandIn.idleUntil(() -> refund.isFinishing());
		assertEquals(58, shadowOf(refund).getResultCode());
		shadowOf(detail).receiveResult(request, 58, null);
		StandIn.idleUntil(() -> "退款状态".equals(action.getText().toString()));

		// Modify turns the processing panel into the request panel; its result still reaches the detail.
		action.performClick();
		RefundActivity processing = Robolectric.buildActivity(RefundActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertTrue(processing.findViewById(R.id.ic_deal_application).isShown());
		processing.findViewById(R.id.tv_modify).performClick();
		assertTrue(processing.findViewById(R.id.ic_application_drawback).isShown());
		((EditText) processing.findViewById(R.id.ed_refund_introduce)).setText("改为全额退款");
		processing.findViewById(R.id.btn_submit).performClick();
		StandIn.idleUntil(() -> processing.isFinishing());
		assertEquals(58, shadowOf(processing).getResultCode());
	}
}
