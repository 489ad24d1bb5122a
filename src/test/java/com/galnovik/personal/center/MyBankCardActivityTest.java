/*
 * Opens MyBankCardActivity with a pay_url extra, the way the order list's pay button opens it. It
 * checks that the page's WebView loads that URL while its list fills with the logged-in user's
 * cards. The helper text reads a TextView's content by id, and the other personal-centre tests
 * here reuse it.
 */
package com.galnovik.personal.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {

	/**
	 * The view found by id must be a TextView, or the cast throws.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theBankCardPageShowsTheUsersCardsAboveThePaymentPage() {
		Session.logIn();
		String payUrl = "http://127.0.0.1:8780/pay/5001";
		// MyOrderAdapter's "待付款" button opens the page this way.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class).putExtra("pay_url", payUrl);
		MyBankCardActivity page = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
		assertEquals(payUrl, shadowOf((WebView) page.findViewById(R.id.my_bank_card_webview)).getLastLoadedUrl());

		final ListView list = (ListView) page.findViewById(R.id.my_bank_card_list);
		// The card list arrives after setup, so the test waits for both rows before it reads the
		// second one.
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("招商银行", text(row, R.id.my_bank_card_name));
		assertEquals("信用卡", text(row, R.id.my_bank_card_info));
		// The number is expected masked, with only the last four digits shown.
		assertEquals("**** **** **** 6868", text(row, R.id.my_bank_card_number));
	}
}
