/*
 * Covers the travel-order list for a new user holding three tour orders, placed through
 * MyOrderDetailActivityTest.placeTourOrder. The maps that call returns are edited in place
 * afterwards to set each order's state. The test checks the row states, the pay button on the
 * state-1 order, and the detail page started for a result, where RESULT_OK reloads the list. It
 * then checks the review tab and its OrderRemarkActivity link, that rapid tab switches end on the
 * last tab's orders, and that an expired session empties the list with an error toast.
 */
package com.galnovik.personal.center;

import static com.galnovik.personal.center.MyBankCardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginItem;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	@Test
	public void theTravelOrdersListTheUsersOrdersByTabAndOpenTheirDetailPaymentAndReview() {
		String name = "traveller" + System.nanoTime();
		StandIn.start();
		StandIn.register(name);
		LoginItem me = Session.logIn(name);
		Map<String, Object> toConfirm = MyOrderDetailActivityTest.placeTourOrder(me, "904");
		MyOrderDetailActivityTest.placeTourOrder(me, "905").put("state", 1);
		Map<String, Object> toReview = MyOrderDetailActivityTest.placeTourOrder(me, "906");
		toReview.put("state", 4);

		final MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class, Session.tap(R.id.my_order_linear, 0))
				.setup().get();
		final ListView list = (ListView) page.findViewById(R.id.my_order_list);
		// The list is filled by a request, so the wait ends once the adapter holds all three
		// orders.
		StandIn.idleUntil(() -> page.orderAdapter.getCount() == 3);
		assertEquals("我的旅游订单", text(page.getWindow().getDecorView(), R.id.my_order_title));
		assertEquals("交易成功，已结束", text(page.orderAdapter.getView(0, null, list), R.id.my_order_item_state));
		// Row 2 is order 904, the first one placed, as the detail extra below confirms; row 0 is
		// the state-4 order 906.
		assertEquals("待确认", text(page.orderAdapter.getView(2, null, list), R.id.my_order_item_state));

		// Row 1 is the state-1 order 905, and its stay_type button starts the payment page.
		page.orderAdapter.getView(1, null, list).findViewById(R.id.my_order_item_stay_type).performClick();
		Intent pay = shadowOf(page).getNextStartedActivity();
		assertEquals(MyBankCardActivity.class.getName(), pay.getComponent().getClassName());
		page.orderAdapter.getView(2, null, list).findViewById(R.id.my_order_item_detail).performClick();
		Intent detail = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(toConfirm.get("order_id"), detail.getStringExtra(MyOrderDetailActivity.KEY_ORDER_ID));
		// The detail cancelled the order: the list is loaded again.
		toConfirm.put("state", 7);
		// Because state 7 is set before the result is delivered, the reload returns the cancelled
		// order, and its state label is expected to be empty.
		shadowOf(page).receiveResult(detail, Activity.RESULT_OK, null);
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		StandIn.idleUntil(() -> page.orderAdapter.getCount() == 3 && text(page.orderAdapter.getView(2, null, list), R.id.my_order_item_state).isEmpty());

		page.findViewById(R.id.my_order_remark_btn).performClick();
		// The review tab lists only the state-4 order.
		StandIn.idleUntil(() -> page.orderAdapter.getCount() == 1);
		page.orderAdapter.getView(0, null, list).findViewById(R.id.my_order_item_stay_type).performClick();
		Intent review = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(OrderRemarkActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(toReview.get("order_id"), review.getStringExtra("order_id"));
		// news_id carries the id that was passed to placeTourOrder for this order.
		assertEquals("906", review.getStringExtra("news_id"));
		// A tab picked while another tab's list is on its way shows its own orders only.
		page.findViewById(R.id.my_order_all_btn).performClick();
		page.findViewById(R.id.my_order_remark_btn).performClick();
		// A count of 1 shows that the reply to the all-orders request did not replace the review
		// tab's list.
		StandIn.idleUntil(() -> page.orderAdapter.getCount() == 1);

		// A session that has expired is refused.
		AccountManager.getinstance().SaveInfo(me.userid, name, "123456", me.usertype, "expired");
		page.findViewById(R.id.my_order_all_btn).performClick();
		// The wait ends when the loading prompt is hidden again; the list is then expected to be
		// empty, with the refusal shown as a toast.
		StandIn.idleUntil(() -> page.findViewById(R.id.loading_prompt_linear).getVisibility() == View.GONE);
		assertEquals("获取订单信息失败：登录已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, page.orderAdapter.getCount());
	}
}
