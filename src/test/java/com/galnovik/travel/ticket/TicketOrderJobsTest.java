/*
 * Runs the ticket-order screens end to end against the server that StandIn.start brings up. Each
 * test logs in and places orders through the same scenes the booking screen uses, and marks some
 * orders paid by sending the payment notice. It then builds each next screen from the intent the
 * previous one started and checks that screen's text and the order state the server reports. A
 * screen's result reaches the screen that opened it only when the test hands the finished
 * activity's result code to receiveResult.
 */
package com.galnovik.travel.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galnovik.travel.ticket.TicketJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.HotelJobsTest;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginItem;
import com.galnovik.network.UrlFactory;
import com.galnovik.personal.center.model.GetOrderListItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.ticket.parsejson.LoadTicketParseInfo;
import com.galnovik.travel.ticket.parsejson.MyTicketOrderDetailItem;
import com.galnovik.travel.ticket.parsejson.SubGetTicketParserItems;
import com.galnovik.travel.ticket.scence.GetLoadInfoScene;
import com.galnovik.travel.ticket.scence.GetTicketOrderListScene;
import com.galnovik.travel.ticket.scence.MyTicketOrderDetailScene;
import com.galnovik.travel.ticket.scence.SubmitInfoScene;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ticket orders: the list of the order tab, an order's detail, cancel, delete and refund. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderJobsTest {

	/**
	 * The logged-in user's id and token, set again before each test and sent with every scene call
	 * that needs a login.
	 */
	String uid, tockus;

	@Before
	public void logIn() {
		StandIn.start();
		// Reuses TicketJobsTest's log-in, so every order below belongs to that user.
		LoginItem me = TicketJobsTest.logIn();
		uid = me.userid;
		tockus = me.tockus;
	}

	/** Two adult tickets of 黄鹤楼 for tomorrow, ordered as BuyTicketActivity orders them; the order's id. */
	String order() {
		// Loads the booking info of ticket "1101" first, because the order takes its price and a
		// date from it.
		Answer form = new Answer();
		new GetLoadInfoScene().doScene(form, "1101", uid, tockus);
		LoadTicketParseInfo info = (LoadTicketParseInfo) form.await().data;
		Answer placed = new Answer();
		// The date is the second entry of the comma-separated date list; a list with fewer than
		// two entries throws ArrayIndexOutOfBoundsException here.
		new SubmitInfoScene().doScene(placed, "1101", uid, "140.0", "0.0", "2", info.getPrice(),
				info.getDate().split(",")[1], "张三,13912345678", "", "2", "0", tockus);
		// Status 1 means the order was placed; otherwise the server's info text becomes the
		// assertion message.
		assertEquals(placed.await().info, 1, placed.status);
		return String.valueOf(((SubGetTicketParserItems) placed.data).orderid);
	}

	/** The payment service's notice that the order is paid. */
	static void paid(String orderId) throws Exception {
		// Hotels.notifyPaid pays the order whose code equals out_trade_no, and only while that
		// order is in state 1. So this marks an order paid only if its code is "NO" followed by
		// its id.
		HttpURLConnection notice = (HttpURLConnection) new URL(UrlFactory.GetNewsUrl("Pay", "Notify", "out_trade_no",
				"NO" + orderId, "trade_status", "TRADE_SUCCESS")).openConnection();
		// Only the HTTP status is checked here, not the reply's own status. The later state checks
		// are what show that the order was paid.
		assertEquals(200, notice.getResponseCode());
	}

	/** The order's detail screen as the order list opens it, once the order has loaded. */
	static MyTicketOrderDetailActivity detail(String orderId, int listState) {
		// listState is the state the list had for the order; the tests pass 1 for an unpaid order
		// and 2 for a paid one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketOrderDetailActivity.class)
				.putExtra("order_id_key", orderId).putExtra("order_state_key", listState).putExtra("news_id", "11");
		MyTicketOrderDetailActivity detail = Robolectric.buildActivity(MyTicketOrderDetailActivity.class, intent).setup().get();
		// setup() returns before the order has loaded, so this waits until the content view is
		// shown.
		StandIn.idleUntil(() -> detail.findViewById(R.id.sl_content).isShown());
		return detail;
	}

	/** Taps "确定" in the confirm dialog on screen. */
	static void confirm() {
		// Takes the latest dialog, so call this right after the tap that opens the confirm dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.yesOut).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Reads the state straight from the server, not from any screen. After a payment notice it is
	 * 2, as Hotels.notifyPaid sets it.
	 */
	int state(String orderId) {
		Answer detail = new Answer();
		new MyTicketOrderDetailScene().doScene(detail, orderId, tockus);
		return ((MyTicketOrderDetailItem) detail.await().data).state;
	}

	/**
	 * Builds a fresh row from the adapter, so the checks do not depend on which rows the list has
	 * laid out.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** MyOrderNewView's third row: the user's ticket orders by tab; a detail cancels one, a long press deletes one. */
	@Test
	public void theListShowsTheOrdersByTabTheDetailCancelsOneAndALongPressDeletesIt() throws Exception {
		// One order is paid, for the paid tabs. The other stays unpaid, to be cancelled and then
		// deleted.
		String paid = order(), id = order();
		paid(paid);
		// Saves a stale token, so the list's first load fails with the login-expired toast.
		AccountManager.getinstance().SaveInfo(uid, "", "", "2", "stale");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.my_order_linear).performClick();
		ListView rows = (ListView) home.findViewById(R.id.personal_center_list);
		// Position 2 is the personal centre's third row, the ticket orders.
		rows.performItemClick(null, 2, 2);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(MyTicketOrderActivity.class.getName(), opened.getComponent().getClassName());
		MyTicketOrderActivity orders = Robolectric.buildActivity(MyTicketOrderActivity.class, opened).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.my_order_list);
		StandIn.idleUntil(() -> !orders.findViewById(R.id.loading_prompt_linear).isShown());
		assertEquals("获取订单信息失败：登录已失效，请重新登录！", ShadowToast.getTextOfLatestToast());

		// Restores the real token; tapping the all tab then reloads the list with it.
		AccountManager.getinstance().SaveInfo(uid, "", "", "2", tockus);
		orders.findViewById(R.id.my_order_all_btn).performClick();
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
		// Row 0 is the unpaid order, the one placed last, and row 1 is the paid one.
		assertEquals("黄鹤楼 成人票", text(row(list, 0), R.id.my_order_item_hotline));
		// ￥140 is the total of the two tickets, 2 × 70.
		assertEquals("￥140", text(row(list, 0), R.id.my_order_item_price));
		assertEquals("待付款", text(row(list, 0), R.id.my_order_item_state));
		assertEquals("已付款，待取票", text(row(list, 1), R.id.my_order_item_state));
		// The travel tab holds only paid orders still waiting to be collected.
		orders.findViewById(R.id.my_order_travel_btn).performClick();
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("已付款，待取票", text(row(list, 0), R.id.my_order_item_state));

		// The pay tab holds only the unpaid order.
		orders.findViewById(R.id.my_order_pay_btn).performClick();
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.my_order_item_detail).performClick();
		// The detail is started for a result, and that result is fed back at the call to
		// receiveResult below, after the cancel.
		ShadowActivity.IntentForResult toDetail = shadowOf(orders).getNextStartedActivityForResult();
		MyTicketOrderDetailActivity detail = Robolectric.buildActivity(MyTicketOrderDetailActivity.class, toDetail.intent).setup().get();
		StandIn.idleUntil(() -> detail.findViewById(R.id.sl_content).isShown());
		assertEquals("黄鹤楼 成人票", text(detail, R.id.tv_ticket_name));
		assertEquals("张三", text(detail, R.id.tv_name));
		assertEquals("￥70", text(detail, R.id.tv_unit_price));
		assertEquals("￥140", text(detail, R.id.tv_total_price));
		assertEquals("￥6", text(detail, R.id.tv_back_favorable));
		assertEquals("立刻付款", text(detail, R.id.btn_pay_order));
		detail.findViewById(R.id.btn_cancel_order).performClick();
		confirm();
		StandIn.idleUntil(detail::isFinishing);
		// The list reloads the pay tab with the result, and the tab is empty now that its one
		// order is cancelled.
		shadowOf(orders).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
		StandIn.idleUntil(() -> orders.findViewById(R.id.loading_empty_prompt_linear).isShown());

		// A cancelled order stays in the all tab until it is deleted.
		orders.findViewById(R.id.my_order_all_btn).performClick();
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("订单已取消", text(row(list, 0), R.id.my_order_item_state));
		// The long press goes to the row's click view, which is where the delete prompt is
		// attached.
		row(list, 0).findViewById(R.id.my_order_item_click_view).performLongClick();
		confirm();
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		Answer listed = new Answer();
		// Asks the server directly for page 1, up to 10 orders: after the delete, only the paid
		// order is left.
		new GetTicketOrderListScene().doScene(listed, uid, 1, "10", "2", tockus);
		assertEquals(paid, ((GetOrderListItems) listed.await().data).items.get(0).orderId);
		assertEquals(1, ((GetOrderListItems) listed.data).items.size());
	}

	/** An order paid meanwhile is not cancelled: the refusal shows and the screen stays, ready again. */
	@Test
	public void aRefusedCancelLeavesTheDetailOpen() throws Exception {
		String id = order();
		// Opens the detail while the order is still unpaid, then pays it behind the screen's back.
		MyTicketOrderDetailActivity detail = detail(id, 1);
		paid(id);
		detail.findViewById(R.id.btn_cancel_order).performClick();
		confirm();
		// The refusal arrives later than the tap, so this waits on the toast text.
		StandIn.idleUntil(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(2, state(id));
	}

	/**
	 * A paid order's detail button asks for a refund. Submitting one turns the button into "退款中",
	 * and withdrawing it turns the button back while the order stays paid.
	 */
	@Test
	public void aPaidOrderAsksForARefundAndWithdrawsIt() throws Exception {
		String id = order();
		paid(id);
		MyTicketOrderDetailActivity detail = detail(id, 2);
		assertEquals("申请退款", text(detail, R.id.btn_pay_order));
		detail.findViewById(R.id.btn_pay_order).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
		TicketRefundActivity form = Robolectric.buildActivity(TicketRefundActivity.class, opened.intent).setup().get();
		// A new request shows the application form; the second visit below shows
		// ic_deal_application instead.
		assertTrue(form.findViewById(R.id.ic_application_drawback).isShown());
		assertEquals("门票名称", text(form, R.id.tv_name_tips_ap));
		// The refundable sum is the order's whole total of 140.
		assertEquals("140", text(form, R.id.tv_money_ap));

		// The refund terms open as a web page.
		form.findViewById(R.id.tv_refund_introduce).performClick();
		MyTicketDetailWeb terms = Robolectric.buildActivity(MyTicketDetailWeb.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("退款协定", text(terms, R.id.book_details_title));
		String page = shadowOf((WebView) terms.findViewById(R.id.my_htmlview)).getLastLoadedUrl();
		// Checks that the terms page's URL actually answers over HTTP.
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());

		form.findViewById(R.id.btn_submit).performClick();
		// A submit with no reason is refused before anything is sent.
		assertEquals("请填写退款原因！", ShadowToast.getTextOfLatestToast());
		// A proof picture from the gallery.
		form.findViewById(R.id.img_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivity();
		// The picture file is set up first; the gallery provider registered below serves it.
		HotelJobsTest.Gallery.picture = new File(form.getCacheDir(), "ticket.png");
		FileOutputStream out = new FileOutputStream(HotelJobsTest.Gallery.picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A provider that gives no file: no picture is taken.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("您并没有选择图片！", ShadowToast.getTextOfLatestToast());
		// Registers HotelJobsTest.Gallery under the media authority, so the same URI now gives the
		// 8×8 PNG.
		Robolectric.setupContentProvider(HotelJobsTest.Gallery.class, MediaStore.AUTHORITY);
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ImageView picked = (ImageView) form.findViewById(R.id.img_upload);
		// The picture is loaded asynchronously; a width of 8 shows the picked file is the one on
		// screen.
		StandIn.idleUntil(() -> picked.isShown() && ((BitmapDrawable) picked.getDrawable()).getBitmap().getWidth() == 8);
		((EditText) form.findViewById(R.id.ed_refund_introduce)).setText("行程有变");
		form.findViewById(R.id.btn_submit).performClick();
		StandIn.idleUntil(form::isFinishing);
		assertEquals("退款申请提交成功！请等待商家处理！", ShadowToast.getTextOfLatestToast());
		// Passes the form's result to the detail, which reloads and shows the refund in progress.
		shadowOf(detail).receiveResult(opened.intent, shadowOf(form).getResultCode(), null);
		StandIn.idleUntil(() -> "退款中".equals(text(detail, R.id.btn_pay_order)));

		// Tapping "退款中" opens the same form, now showing the pending request.
		detail.findViewById(R.id.btn_pay_order).performClick();
		opened = shadowOf(detail).getNextStartedActivityForResult();
		TicketRefundActivity request = Robolectric.buildActivity(TicketRefundActivity.class, opened.intent).setup().get();
		assertTrue(request.findViewById(R.id.ic_deal_application).isShown());
		assertEquals("黄鹤楼 成人票", text(request, R.id.tv_name_value_deal));
		// tv_cancel withdraws the request once the dialog is confirmed.
		request.findViewById(R.id.tv_cancel).performClick();
		confirm();
		StandIn.idleUntil(request::isFinishing);
		shadowOf(detail).receiveResult(opened.intent, shadowOf(request).getResultCode(), null);
		StandIn.idleUntil(() -> "申请退款".equals(text(detail, R.id.btn_pay_order)));
		assertEquals(2, state(id));
	}
}
