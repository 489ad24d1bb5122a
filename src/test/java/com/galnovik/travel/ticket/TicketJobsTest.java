/*
 * Tests the ticket screens against StandIn, started before each test. The tests cover the home
 * column's ticket list with its paging, banner and city choice; a spot's ticket types and
 * description page; and the order form, through its date calendar, to payment. logIn and the two
 * text helpers are public static, so TourBookingTest reuses them. Child screens are either built
 * from the intents their parents started or answered with receiveResult.
 */
package com.galnovik.travel.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.PayOrderActivity;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.DoRegisterScenes;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.server.StandIn;
import com.galnovik.server.StandIn.Answer;
import com.galnovik.signaltraveltheworld.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The scenic-spot jobs: a column's ticket list, a spot's page, the order form. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

	@Before
	public void server() {
		StandIn.start();
	}

	/** Registers and logs in a new user, as LoginActivity keeps the account. */
	public static LoginItem logIn() {
		// nanoTime makes the name new on each call, so registration does not clash with an earlier
		// user.
		String name = "tickets" + System.nanoTime();
		Answer registered = new Answer();
		new DoRegisterScenes().doScene(registered, name, "pwd", "13800000000", "", "", "", "");
		// Registration has to finish before the login below, so its answer is awaited first.
		registered.await();
		Answer login = new Answer();
		new DoLoginScenes().doScene(login, name, "pwd");
		LoginItem me = ((LoginItems) login.await().data).item;
		// The saved userid and tockus are the values that later scenes, such as the order list,
		// are called with.
		AccountManager.getinstance().SaveInfo(me.userid, name, "pwd", me.usertype, me.tockus);
		return me;
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		// Looks the id up in the window's decor view, which holds the whole screen.
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void aColumnListsItsSpotsByCityPageByPage() {
		AccountManager.getinstance().setCurr_city("");
		// The home tab's column 景点门票 (info_type 2).
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView columns = (GridView) home.findViewById(R.id.gridView);
		StandIn.idleUntil(() -> columns.getAdapter() != null);
		// Walks the grid cells until it finds the one titled as the ticket column, so that column
		// must be present.
		int cell = 0;
		while (!text(columns.getAdapter().getView(cell, null, columns), R.id.textView1).equals("景点门票")) {
			cell++;
		}
		columns.performItemClick(null, cell, cell);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(TicketListActivity.class.getName(), opened.getComponent().getClassName());
		TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class, opened).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// One page of 8 rows plus the footer makes 9.
		StandIn.idleUntil(() -> rows.getCount() == 9); // a page of 8 and the footer
		assertEquals("景点门票", text(list, R.id.third_newslist_title));
		assertEquals("武汉市", text(list, R.id.third_local_title));
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("黄鹤楼", text(row, R.id.hot_title));
		assertEquals("￥ 40", text(row, R.id.hotline_item_price));
		// Scrolling to the last row loads the next page, which brings the count to 10.
		rows.setSelection(7);
		StandIn.idleUntil(() -> rows.getCount() == 10);

		// The banner's first ad is the spot 黄鹤楼.
		ViewPager banner = (ViewPager) ((LinearLayout) list.findViewById(R.id.viewPager)).getChildAt(0);
		// The banner pager and its dot row both have 3 children, one per ad.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) list.findViewById(R.id.viewGroup)).getChildCount());
		// The ad view tagged 0 opens its spot with id 11.
		banner.findViewWithTag(0).performClick();
		assertEquals("11", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

		// A city found by the search lists its spots; a row opens its spot.
		list.findViewById(R.id.mysearch).performClick();
		// The search answers with request code 23 and the city name; the list then reloads to two
		// rows for that city.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 23, new Intent().putExtra("select_city", "北京"));
		StandIn.idleUntil(() -> rows.getCount() == 2);
		assertEquals("北京", text(list, R.id.third_local_title));
		rows.performItemClick(null, 1, 1);
		Intent spot = shadowOf(list).getNextStartedActivity();
		assertEquals("22", spot.getStringExtra("id"));
		assertEquals("颐和园", spot.getStringExtra("ticketTitle"));

		// A city picked from the list that has no spots.
		list.findViewById(R.id.location_layout).performClick();
		// The picker answers with code 24. A city with no spots empties the adapter, shows the
		// empty prompt and a toast.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 24, new Intent().putExtra("select_city", "上海"));
		StandIn.idleUntil(() -> list.findViewById(R.id.loading_empty_prompt_linear).isShown());
		assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void aSpotShowsItsTicketsAndDescriptionAndOpensTheFormOfATicket() {
		// Any saved login serves here, since this test places no order.
		AccountManager.getinstance().SaveInfo("1", "lvxing", "123456", "1", "");
		// TicketListActivity's row of 木兰天池.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookTicketActivity.class).putExtra("colid", "5")
				.putExtra("id", "14").putExtra("ticketTitle", "木兰天池");
		BookTicketActivity spot = Robolectric.buildActivity(BookTicketActivity.class, intent).setup().get();
		// rl_content is shown only after the spot has loaded.
		StandIn.idleUntil(() -> spot.findViewById(R.id.rl_content).isShown());
		assertEquals("木兰天池", text(spot, R.id.tv_hotel_name));
		ListView types = (ListView) spot.findViewById(R.id.listView);
		assertEquals(2, types.getAdapter().getCount());
		View type = types.getAdapter().getView(0, null, types);
		assertEquals("成人票", text(type, R.id.tv_room_name));
		assertEquals("￥90", text(type, R.id.tv_price));

		spot.findViewById(R.id.rl_hotel_details).performClick();
		MyTicketDetailInfo page = Robolectric.buildActivity(MyTicketDetailInfo.class,
				shadowOf(spot).getNextStartedActivity()).setup().get();
		assertEquals("木兰天池", text(page, R.id.book_details_title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.my_htmlview)).getLastLoadDataWithBaseURL().data.contains("<p>木兰天池</p>"));

		// The second type is expired, so tapping it only shows a toast; the first type opens the
		// order form with its ticket id.
		types.performItemClick(null, 1, 1);
		assertEquals("您选择的门票已过期！", ShadowToast.getTextOfLatestToast());
		types.performItemClick(null, 0, 0);
		Intent form = shadowOf(spot).getNextStartedActivity();
		assertEquals(BuyTicketActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("1401", form.getStringExtra("tickedId"));
	}

	@Test
	public void theFormTakesADateAndTheTicketsAndPlacesTheOrder() {
		logIn();
		// BookTicketActivity's pick of 黄鹤楼's adult ticket.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyTicketActivity.class).putExtra("colid", "11")
				.putExtra("ticketTitle", "黄鹤楼").putExtra("tickedId", "1101").putExtra("littleTitle", "成人票").putExtra("price", "70");
		// The controller is kept so the form can be paused and resumed after the calendar closes.
		ActivityController<BuyTicketActivity> controller = Robolectric.buildActivity(BuyTicketActivity.class, intent).setup();
		BuyTicketActivity form = controller.get();
		StandIn.idleUntil(() -> text(form, R.id.tv_hotel_name).equals("黄鹤楼"));
		assertEquals("成人票", text(form, R.id.tv_room_name));
		assertEquals("不限", text(form, R.id.surplus_text));
		// The price extra is shown as given until the count changes.
		assertEquals("支付金额：￥70", text(form, R.id.tv_money));
		((EditText) form.findViewById(R.id.ed_name)).setText("张三");
		((EditText) form.findViewById(R.id.ed_phone)).setText("13912345678");
		form.findViewById(R.id.tv_submit_order).performClick();
		// A date is required before the order can be submitted.
		assertEquals("请选择使用日期！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.get_freetic).performClick();
		assertEquals("http://127.0.0.1:8780/api.php/Data/ticketCoupons", shadowOf(form).getNextStartedActivity().getStringExtra("xurl"));

		form.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(form, R.id.ed_number));
		// One add makes 2 tickets at 70 each, which is 140, now printed as a double.
		assertEquals("支付金额：￥140.0", text(form, R.id.tv_money));

		// Tomorrow, picked in the calendar.
		form.findViewById(R.id.rl_start_date).performClick();
		CalendarChooseActivity calendar = Robolectric.buildActivity(CalendarChooseActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		// Grid 0 is the current month and grid 1 the next month, used when tomorrow falls in the
		// next month.
		int month = day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 0 : 1;
		GridView grid = (GridView) ((LinearLayout) calendar.findViewById(R.id.ll_date)).getChildAt(month).findViewById(R.id.gv_calendar);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid starts on Sunday with blank cells before the 1st: DAY_OF_WEEK of the 1st minus
		// 1 blanks, then the day minus 1. For example, if the 1st is a Wednesday (4) and tomorrow
		// is the 10th, the cell is 3 + 9 = 12.
		int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		grid.performItemClick(null, cell, cell);
		assertTrue(calendar.isFinishing());
		// The chosen date is asserted only after the form has been paused and resumed.
		controller.pause().resume();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), text(form, R.id.tv_start_date));

		form.findViewById(R.id.tv_submit_order).performClick();
		// The form finishes once the order is placed and passes the new order id to the pay
		// screen.
		StandIn.idleUntil(form::isFinishing);
		Intent pay = shadowOf(form).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(Integer.parseInt(pay.getStringExtra("order_id")) > 0);
		// The result of quarryName must include the contact name entered above.
		assertTrue(form.gridAdSQL.quarryName().contains("张三"));
	}
}
