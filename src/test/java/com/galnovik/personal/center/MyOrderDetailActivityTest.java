/*
 * Drives MyOrderDetailActivity under Robolectric against orders that placeTourOrder places through
 * StandIn for a user logged in with Session. Each test builds the detail page from the intent that
 * detail makes, waits with StandIn.idleUntil for the page's loading or error panel to settle, and
 * then reads the views. The first test checks the shown order lines, then checks that a confirmed
 * cancel finishes the page with RESULT_OK and moves the order's state to 7. The second checks that
 * an order whose uid is changed is refused and shows no cancel row. OrderRemarkActivityTest and
 * ShareActivityTest reuse placeTourOrder.
 */
package com.galnovik.personal.center;

import static com.galnovik.personal.center.MyBankCardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnovik.login_register.LoginItem;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailActivityTest {

	/** A tour order as the booking places it, waiting for the agency's confirmation (state 0). */
	public static Map<String, Object> placeTourOrder(LoginItem me, String newsId) {
		// The amounts agree with each other: 2 adults at 399 plus 1 child at 199 is 997, and less
		// 20 of coupons that gives the sum 977 the detail page shows.
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("news_id", newsId);
		fields.put("title", "武当山二日游");
		fields.put("agency", "江城旅行社");
		fields.put("date", "2014-10-01");
		fields.put("clause_code", "HT2014001");
		fields.put("num", "3");
		fields.put("contact_name", "王小明");
		fields.put("contact_phone", "13800000001");
		fields.put("clause", "10");
		fields.put("audlt_num", "2");
		fields.put("audlt_price", "399");
		fields.put("child_num", "1");
		fields.put("child_price", "199");
		fields.put("coupons", "20");
		fields.put("sum", "977");
		// Each traveller is a list of name, ID number and phone; the second one's ID number is
		// what the first test finds in the traveller container.
		fields.put("traveler_info", Arrays.asList(Arrays.asList("王小明", "420100198001010011", "13800000001"),
				Arrays.asList("李小红", "420100198202020022", "13800000002")));
		// The returned map is what the tests later read for order_id, code and state, so the state
		// assertions rely on later updates landing in this same map.
		Map<String, Object> order = StandIn.placeOrder("1", me.userid, fields);
		order.put("state", 0);
		return order;
	}

	/**
	 * The cast throws ClassCastException if order_id is not a String; the state travels as an int
	 * extra.
	 */
	static Intent detail(Object orderId, int state) {
		// MyOrderAdapter's "详情" button opens the detail this way.
		return new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
				.putExtra(MyOrderDetailActivity.KEY_ORDER_ID, (String) orderId).putExtra(MyOrderDetailActivity.KEY_ORDER_STATE, state);
	}

	@Test
	public void theDetailOfAPlacedOrderShowsItsLinesAndAConfirmedCancelCancelsIt() {
		LoginItem me = Session.logIn();
		Map<String, Object> order = placeTourOrder(me, "901");
		final MyOrderDetailActivity page = Robolectric.buildActivity(MyOrderDetailActivity.class, detail(order.get("order_id"), 0))
				.setup().get();
		final View loading = page.findViewById(R.id.loading_prompt_linear);
		// The loading panel turning GONE marks that the order has been shown, so the assertions
		// below run only after it.
		StandIn.idleUntil(() -> loading.getVisibility() == View.GONE);

		assertEquals("武当山二日游", text(page.findViewById(R.id.my_order_detail_line_name), R.id.my_order_detail_item_content));
		assertEquals(order.get("code"), text(page.findViewById(R.id.my_order_detail_order_code), R.id.my_order_detail_item_content));
		assertEquals("王小明", text(page.findViewById(R.id.my_order_detail_main_contact), R.id.my_order_detail_item_content));
		assertEquals("￥977", text(page.findViewById(R.id.my_order_detail_total_cost), R.id.my_order_detail_item_content));
		View prices = page.findViewById(R.id.my_order_detail_per_price);
		assertEquals("￥399", text(prices, R.id.my_order_detail_price_adult));
		assertEquals("￥199", text(prices, R.id.my_order_detail_price_child));
		// The child count of 1 is read through the price_child id inside the num_detail row.
		assertEquals("1", text(page.findViewById(R.id.my_order_detail_num_detail), R.id.my_order_detail_price_child));
		LinearLayout travellers = (LinearLayout) page.findViewById(R.id.my_order_detail_customers_info_container);
		// Two travellers give three children here, and the second traveller's ID number sits in
		// child 1 of the child at index 2.
		assertEquals(3, travellers.getChildCount());
		assertEquals("420100198202020022", text(((LinearLayout) travellers.getChildAt(2)).getChildAt(1), R.id.my_order_detail_item_content));

		page.findViewById(R.id.cancel_order_btn).performClick();
		// The cancel asks first, and yesOut in the latest dialog is the button that confirms it.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.yesOut).performClick();
		StandIn.idleUntil(() -> page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(7, order.get("state"));
	}

	@Test
	public void anOrderOfAnotherUserIsRefusedAndOnlyAnUnconfirmedOrderOffersCancel() {
		Map<String, Object> theirs = placeTourOrder(Session.logIn(), "902");
		// Changing uid after placing makes the order belong to someone else, so the page must
		// refuse it although its id is valid.
		theirs.put("uid", "another user");
		// State 1 is passed rather than 0, so no cancel may be offered here.
		MyOrderDetailActivity page = Robolectric.buildActivity(MyOrderDetailActivity.class, detail(theirs.get("order_id"), 1))
				.setup().get();
		final View error = page.findViewById(R.id.loading_empty_prompt_linear);
		StandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("订单不存在", text(error, R.id.loading_empty_text));
		// It is the cancel button's parent row that is hidden, not the button itself.
		assertTrue(((View) page.findViewById(R.id.cancel_order_btn).getParent()).getVisibility() == View.GONE);
	}
}
