/*
 * Runs the tour booking screens in Robolectric against StandIn, which server() starts before each
 * test. The first test goes from a news item's book button to the agency list, ordered nearest
 * first from a fixed last-known location, and then to an agency's form, the search screen, or a
 * login dialog once logged out. The second fills the form's date, travellers and contacts, submits
 * it, and reads the order back through GetOrderListScene. The third follows the form's links to
 * the terms, the licence picture and the map. The form() helper, together with logIn and text from
 * TicketJobsTest, holds the shared setup.
 */
package com.galnovik.travel.book;

import static com.galnovik.travel.ticket.TicketJobsTest.logIn;
import static com.galnovik.travel.ticket.TicketJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.LoginItem;
import com.galnovik.personal.center.MyOrderActivity;
import com.galnovik.personal.center.logic.GetOrderListScene;
import com.galnovik.personal.center.model.GetOrderListItem;
import com.galnovik.personal.center.model.GetOrderListItems;
import com.galnovik.picture.flow.PicGallery;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.travel.book.map.BookMapActivity;
import com.galnovik.travel.details.DetailsContentView;
import com.galnovik.travelagencysearch.TravelAgencySearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking a tour: the agencies near the user, an agency's order form, its side pages. */
@RunWith(RobolectricTestRunner.class)
public class TourBookingTest {

	/**
	 * BtAPP.getInstance() is shared across tests, so setting info_type and myborder here gives
	 * every test the same column state.
	 */
	@Before
	public void server() {
		StandIn.start();
		// A tour column's news item (info_type 1) of the border 0, as DetailsContentView leaves them.
		BtAPP.getInstance().info_type = 1;
		BtAPP.getInstance().myborder = 0;
	}

	/** The form of the news item 101 at the agency 楚天旅行社, as the agency list opens it, once loaded. */
	static BookDetailsActivity form() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("agency_id", "2")
				.putExtra("news_id", "101").putExtra("border", "0");
		BookDetailsActivity form = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
		StandIn.idleUntil(() -> text(form, R.id.book_details_agency).equals("楚天旅行社"));
		return form;
	}

	@Test
	public void aTourAbroadListsTheAgenciesAbroadNearestFirstAndOpensTheirForm() {
		// A saved login lets a row tap open the form instead of the login dialog checked at the
		// end of the test.
		AccountManager.getinstance().SaveInfo("1", "lvxing", "123456", "1", "");
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.53);
		here.setLongitude(114.34);
		here.setTime(System.currentTimeMillis());
		// A fixed last-known GPS fix gives the list a point to measure agency distances from, so
		// the nearest-first order is stable.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The book button of a column's news item 201 (border 1).
		DetailsContentView item = Robolectric.buildActivity(DetailsContentView.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsContentView.class).putExtra("newsId", "201")).setup().get();
		StandIn.idleUntil(() -> !item.findViewById(R.id.progressbar_directorydetails).isShown());
		item.findViewById(R.id.backbuttom).performClick();
		// The intent the book button started is replayed into a built BookListActivity.
		BookListActivity list = Robolectric.buildActivity(BookListActivity.class, shadowOf(item).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.book_list_view);
		// Waits for both agencies to load; row 0 must be the nearer one.
		StandIn.idleUntil(() -> rows.getAdapter().getCount() == 2);
		View nearest = rows.getAdapter().getView(0, null, rows);
		assertEquals("黄鹤国际旅行社", text(nearest, R.id.book_list_item_title));
		assertEquals("地址：武汉市汉阳区鹦鹉大道 12 号", text(nearest, R.id.book_list_item_address));
		assertEquals("长城国际旅行社", text(rows.getAdapter().getView(1, null, rows), R.id.book_list_item_title));

		rows.performItemClick(null, 0, 0);
		Intent form = shadowOf(list).getNextStartedActivity();
		assertEquals(BookDetailsActivity.class.getName(), form.getComponent().getClassName());
		// The form gets the tapped agency's id and carries the item's news id forward.
		assertEquals("3", form.getStringExtra("agency_id"));
		assertEquals("201", form.getStringExtra("news_id"));
		list.findViewById(R.id.book_list_home).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		assertEquals(TravelAgencySearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen receives the list's border, here 1, which comes from news item 201.
		assertEquals("1", search.getStringExtra("border"));

		// After logging out, the same tap must show the dialog and start nothing, hence the null
		// check on the next started activity.
		AccountManager.getinstance().LogOut();
		rows.performItemClick(null, 0, 0);
		assertTrue(list.commonDialog.isShowing());
		assertEquals("未登录用户不能下订单，请先登录！", text(list.commonDialog.getWindow().getDecorView(), R.id.common_dialog_message));
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void theFormPricesTheTravellersOfTheDatePickedAndPlacesTheOrder() {
		// logIn registers a fresh user, so the order read back at the end can only be this test's
		// order.
		LoginItem me = logIn();
		BookDetailsActivity form = form();
		assertEquals("丽江古城、玉龙雪山双飞五日游", text(form, R.id.book_details_travel_line));
		form.findViewById(R.id.book_details_submit).performClick();
		// Submitting with no travellers yet is refused with a toast before anything is sent.
		assertEquals("请至少添加一个一位游客！", ShadowToast.getTextOfLatestToast());

		// The second date: 2880 an adult, no children, places without limit.
		form.findViewById(R.id.book_details_date_select).performClick();
		// Picking a date closes the popup and updates the remaining places and whether a child
		// count is offered.
		form.dateList.performItemClick(null, 1, 1);
		assertFalse(form.dateWindow.isShowing());
		assertEquals("不限", text(form, R.id.book_details_persion_remain));
		assertFalse(form.findViewById(R.id.book_details_child_number).isShown());
		form.findViewById(R.id.book_details_adult_number).performClick();
		form.findViewById(R.id.book_details_adult_number).performClick();
		form.findViewById(R.id.book_details_checkbox_buy).performClick();
		assertEquals("2", text(form, R.id.book_details_text_number));
		// Two adult taps give 2 travellers at 2880 each, which is 5760. The asserted 5820 is the
		// total once the buy box has also been ticked.
		assertEquals("支付金额：￥  5820.0", text(form, R.id.book_details_pay_price));

		// Idling lets contactList lay out one row per traveller before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();
		String[][] travellers = { { "张三", "420100199001011234" }, { "李四", "420100199202021234" } };
		for (int i = 0; i < 2; i++) {
			View row = form.contactList.getChildAt(i);
			assertEquals("第" + (i + 1) + "位游客", text(row, R.id.book_details_persion_item_num));
			((EditText) row.findViewById(R.id.book_details_persion_item_name)).setText(travellers[i][0]);
			((EditText) row.findViewById(R.id.book_details_persion_item_card)).setText(travellers[i][1]);
		}
		((EditText) form.findViewById(R.id.book_details_contacts_name_edit)).setText("张三");
		((EditText) form.findViewById(R.id.book_details_contacts_phone_edit)).setText("13912345678");
		// The terms box must be ticked before submitting. The test then waits for a started
		// activity, because the order is placed through StandIn before the screen moves on.
		form.findViewById(R.id.book_details_checkbox_accept).performClick();
		form.findViewById(R.id.book_details_submit).performClick();
		StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("您的订单已提交！", ShadowToast.getTextOfLatestToast());
		assertEquals(MyOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// Reads the user's first order page back, using the id and token that logIn returned; the
		// item list comes from the data of the awaited answer.
		Answer listed = new Answer();
		new GetOrderListScene().doScene(listed, me.userid, 1, "10", "1", me.tockus);
		GetOrderListItem order = ((GetOrderListItems) listed.await().data).items.get(0);
		assertEquals("楚天旅行社", order.title);
		// The stored sum is text without the decimal part that the form displays.
		assertEquals("5820", order.sum);
		assertEquals("张三", order.contectPer);
	}

	@Test
	public void theFormOpensTheTermsTheLicencePictureAndTheAgencyMap() {
		logIn();
		BookDetailsActivity form = form();
		// Clicking the insurance box opens the terms page, loaded at the insurance anchor of the
		// terms address.
		form.findViewById(R.id.book_details_checkbox_insurance).performClick();
		BookAgreementActivity terms = Robolectric.buildActivity(BookAgreementActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("保险条款", text(terms, R.id.book_agreement_title));
		assertEquals("http://127.0.0.1:8780/api.php/Data/tourTerms#insurance",
				shadowOf((WebView) terms.findViewById(R.id.book_agreement_intro)).getLastLoadedUrl());
		terms.findViewById(R.id.book_agreement_back).performClick();
		assertTrue(terms.isFinishing());

		form.findViewById(R.id.book_details_image).performClick();
		DetailsPictureActivity picture = Robolectric.buildActivity(DetailsPictureActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		PicGallery gallery = (PicGallery) picture.findViewById(R.id.details_picture_gallery);
		assertEquals("http://127.0.0.1:8780/img/licence_2.png", gallery.getAdapter().getItem(0));
		// A down and an up 50 ms apart make one tap. Idling past the double-tap timeout lets the
		// gallery take it as a single tap, which closes the picture screen.
		long now = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
		assertTrue(picture.isFinishing());

		form.findViewById(R.id.book_details_agency).performClick();
		BookMapActivity map = Robolectric.buildActivity(BookMapActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		// getLatitudeE6 gives the map centre in millionths of a degree, taken from the agency's
		// location.
		assertEquals(30536500, ((MapView) map.findViewById(R.id.mapView)).getMapCenter().getLatitudeE6());
	}
}
