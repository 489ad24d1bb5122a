/*
 * Checks the coupon record page twice. For the default logged-in user, the second row shows the
 * date, the amount used, the balance after it and a note. For a newly registered user with no
 * records, the empty prompt becomes visible with its no-data text. open builds the page from the
 * same personal-centre tap each time, so it reads whichever account is logged in at that moment.
 */
package com.galnovik.personal.center;

import static com.galnovik.personal.center.MyBankCardActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

	@After
	public void logOut() {
		AccountManager.getinstance().LogOut();
	}

	MyCouponActivity open() {
		return Robolectric.buildActivity(MyCouponActivity.class, Session.tap(R.id.login_register_linear, 2)).setup().get();
	}

	@Test
	public void theCouponRecordShowsEachEntryWithTheBalanceAfterItAndAnEmptyRecordSaysSo() {
		Session.logIn();
		final ListView list = (ListView) open().findViewById(R.id.my_coupon_list);
		// The check is ">= 2" rather than "== 2" because only the second row is inspected and the
		// record may hold more entries.
		StandIn.idleUntil(() -> list.getAdapter().getCount() >= 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2014-06-12", text(row, R.id.my_coupon_item_use_date));
		assertEquals("20", text(row, R.id.my_coupon_item_use_coupon));
		assertEquals("30", text(row, R.id.my_coupon_item_remain_sum));
		assertEquals("订单抵扣", text(row, R.id.my_coupon_item_details_note));

		String name = "coupons" + System.nanoTime();
		StandIn.register(name);
		// Logging in as the new name before open makes the page load that account's empty record.
		Session.logIn(name);
		final View empty = open().findViewById(R.id.loading_empty_prompt_linear);
		StandIn.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(empty, R.id.loading_empty_text));
	}
}
