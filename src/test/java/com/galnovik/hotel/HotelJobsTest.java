/*
 * Runs the hotel screens under Robolectric against the StandIn server, starting each flow from
 * HomeActivity or from a screen's intent. next follows the screen a tap starts, and back hands a
 * result up to the screen that asked for it. A Before hook starts the server and logs out; an
 * After hook resets PayTask and WXAPIFactory to answer unpaid and logs out, so neither a payment
 * answer nor a login passes between tests. Tests that need a user call logIn, which registers a
 * fresh name and saves the login in AccountManager. post then sends requests carrying that
 * account's uid and tockus through HttpGetData, as the screens do, to place orders, list them or
 * report a trade.
 */
package com.galnovik.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.baidu.mapapi.map.MapView;
import com.galnovik.baseactivity.BtAPP;
import com.galnovik.home.HomeActivity;
import com.galnovik.hotel.bean.CityBean;
import com.galnovik.hotel.bean.HotelInfoBean;
import com.galnovik.hotel.bean.HotelOrderBean;
import com.galnovik.http.HttpGetData;
import com.galnovik.http.util.PowerPoint;
import com.galnovik.http.bean.HotelOrderListResponse;
import com.galnovik.http.bean.ResponseBean;
import com.galnovik.login_register.AccountManager;
import com.galnovik.login_register.DoLoginScenes;
import com.galnovik.login_register.LoginActivity;
import com.galnovik.login_register.LoginItem;
import com.galnovik.login_register.LoginItems;
import com.galnovik.network.OnUploadCallBack;
import com.galnovik.network.UploadUtils;
import com.galnovik.network.UrlFactory;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.R;
import com.galnovik.signaltraveltheworld.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.travel.custompulllsit.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hotel jobs (22 to 27), reached from HomeActivity as a user reaches them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

	@Before
	public void server() {
		StandIn.start();
		AccountManager.getinstance().LogOut();
	}

	@After
	public void unpaid() {
		PayTask.answerPaid(false);
		WXAPIFactory.answerPaid(false);
		AccountManager.getinstance().LogOut();
	}

	/** Registers a user and logs in as LoginActivity does. */
	static void logIn() {
		// The nanoTime suffix gives each call a user name that no earlier call used, so
		// registrations from different tests don't meet.
		final String name = "guest" + System.nanoTime();
		// The registration callbacks are empty; the outcome is checked only through the login that
		// follows.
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
		// The Answer collects the login scene's reply; await waits for it, and its data is read as
		// LoginItems.
		StandIn.Answer login = new StandIn.Answer();
		new DoLoginScenes().doScene(login, name, "pwd");
		LoginItem me = ((LoginItems) login.await().data).item;
		// From here on AccountManager returns this user's id and tockus, which post and the
		// screens send.
		AccountManager.getinstance().SaveInfo(me.userid, me.username, me.username, me.usertype, me.tockus);
	}

	/**
	 * Written by post's listener and cleared before each request, so a null value means the reply
	 * has not arrived yet.
	 */
	Object reply;

	/** Posts as the hotel screens post, and waits for the reply. */
	Object post(String action, Class<?> bean, String... form) {
		// The form is read as name/value pairs, so ("tab", "2", "pageindex", "1") gives {tab=2,
		// pageindex=1}; an odd length throws ArrayIndexOutOfBoundsException on form[i + 1].
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < form.length; i += 2) {
			map.put(form[i], form[i + 1]);
		}
		// uid and tockus go in after the form, so they override any form entries with the same
		// names.
		map.put("uid", AccountManager.getinstance().getUserId());
		map.put("tockus", AccountManager.getinstance().getTockus());
		reply = null;
		// The URL is the host plus /api.php/ plus the action, and bean is the class the reply is
		// parsed into.
		HttpGetData.getInstance(RuntimeEnvironment.getApplication()).postData(UrlFactory.GetHost() + "/api.php/" + action, map,
				new HttpGetData.GetResponseListener() {
					public void getObject(Object obj) {
						reply = obj;
					}

					// An error also ends the wait, but post then returns the message String
					// instead of a bean.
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
		// Worked total: 268 per room × 2 rooms × 2 nights (day(1) to day(3), livetime 2) = 1072,
		// the sum sent.
		ResponseBean placed = (ResponseBean) post("Data/SubHotelOrder", ResponseBean.class, "type", "3", "h_id", "3011",
				"audlt_num", "2", "date", day(1), "end_date", day(3), "contact_key", "张三,13800000000", "audlt_price", "268",
				"coupons", "", "sum", "1072", "livetime", "2", "isbill", "0");
		// Status 1 means the order was placed; on failure the assertion shows the server's info
		// text.
		assertEquals(placed.getInfo(), 1, placed.getStatus());
		// get(0) is taken as the order just placed, which relies on tab 2's first page listing the
		// newest order first.
		HotelOrderBean order = ((HotelOrderListResponse) post("Data/myHotelOrderList", HotelOrderListResponse.class, "type", "3",
				"tab", "2", "pageindex", "1")).getData().get(0);
		return order.getOrder_id();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		// setClass targets screen even when the intent has no component; setup then runs the
		// activity through create, start and resume.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen that from started last, built from its intent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		// Takes the next started intent off from's queue; the assertion fails if it targets a
		// different screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Hands screen's result to the screen that started it. */
	static void back(Activity from, Activity screen) {
		// receiveResult matches screen's intent to the request from made, so this works only for
		// screens from started for a result.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static String text(Object screen, int id) {
		// Accepts an activity or a view, such as a dialog's root view; it throws
		// ClassCastException if id is not a TextView.
		View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** A list's own rows, without the header and footer that the pull lists add. */
	static ListAdapter rows(ListView list) {
		ListAdapter all = list.getAdapter();
		// The pull lists wrap their adapter in a HeaderViewListAdapter once a header or footer is
		// added; unwrapping leaves only the data rows.
		return all instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) all).getWrappedAdapter() : all;
	}

	static int count(ListView list) {
		// Gives -1 while no adapter is set, so a wait for a count can't pass before the list has
		// data.
		return rows(list) == null ? -1 : rows(list).getCount();
	}

	static View row(ListView list, int position) {
		// Builds a new row from the adapter with no convertView; it is detached from the list, but
		// it carries the data and the listeners the adapter sets on it.
		return rows(list).getView(position, null, list);
	}

	/** HomeActivity with its home tab loaded from the server. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView columns = (GridView) home.findViewById(R.id.gridView);
		// The home grid fills from the server, so this waits until it has columns.
		StandIn.idleUntil(() -> columns.getCount() > 0);
		return home;
	}

	/** The home tab's hotel column (info_type 3) tapped: the search form it opens. */
	static ActivityController<SearchHotelActivity> searchForm() {
		HomeActivity home = home();
		int hotels = 0;
		// Finds the first gridmsg entry with info_type "3"; if there is none, get throws
		// IndexOutOfBoundsException. The index is then used as a grid position, so the two orders
		// must match.
		while (!"3".equals(BtAPP.getInstance().gridmsg.get(hotels).getInfo_type())) {
			hotels++;
		}
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, hotels, hotels);
		return next(home, SearchHotelActivity.class);
	}

	@Test
	public void searchFormTakesCityKeywordDistrictDatesPriceAndStar() {
		ActivityController<SearchHotelActivity> controller = searchForm();
		SearchHotelActivity form = controller.get();
		assertEquals("武汉", text(form, R.id.tv_city)); // the first of the home's cities
		assertEquals("共1晚", text(form, R.id.tv_day_num));

		// Keyword and a district of the city; a second tap on a district takes it back.
		form.findViewById(R.id.rl_keycode).performClick();
		KeyboardSearchActivity picker = next(form, KeyboardSearchActivity.class).get();
		ListView districts = (ListView) picker.findViewById(R.id.listView);
		assertEquals(3, districts.getCount());
		// Tapping the same district twice unchecks it.
		districts.performItemClick(null, 1, 1);
		districts.performItemClick(null, 1, 1);
		assertFalse(checked(districts, 1));
		districts.performItemClick(null, 0, 0);
		// The clear button stays hidden while the keyword is empty and shows once text is typed.
		assertFalse(picker.findViewById(R.id.btn_clear).isShown());
		((EditText) picker.findViewById(R.id.ed_keyboard)).setText("东湖");
		assertTrue(picker.findViewById(R.id.btn_clear).isShown());
		picker.findViewById(R.id.btn_confirm).performClick();
		back(form, picker);
		// The field shows the keyword and the district, separated by " | ".
		assertEquals("东湖 | 武昌区", text(form, R.id.tv_keycode));

		// Another city, from hot cities then all; the old city's district goes. The pick is kept as a usual city.
		form.findViewById(R.id.rl_start_city).performClick();
		CityListActivity cities = next(form, CityListActivity.class).get();
		ListView names = (ListView) cities.findViewById(R.id.listView);
		// The server's list holds 5 names, and position 4 is the city picked.
		StandIn.idleUntil(() -> names.getCount() == 5);
		names.performItemClick(null, 4, 4);
		back(form, cities);
		assertEquals("丽江", text(form, R.id.tv_city));
		// Changing the city resets the district but keeps the keyword.
		assertEquals("东湖 | 无", text(form, R.id.tv_keycode));
		form.findViewById(R.id.rl_start_city).performClick();
		CityListActivity usual = next(form, CityListActivity.class).get();
		ListView again = (ListView) usual.findViewById(R.id.listView);
		// The list now has 6 entries, because the picked city is added at position 0 as a usual
		// city: 5 + 1.
		StandIn.idleUntil(() -> again.getCount() == 6);
		assertEquals("丽江", ((CityBean) again.getItemAtPosition(0)).getName());
		// Or by name, through the city search.
		usual.findViewById(R.id.ed_search).performClick();
		SearchCityActivity search = next(usual, SearchCityActivity.class).get();
		((EditText) search.findViewById(R.id.ed_search)).setText("北");
		((ListView) search.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// The choice passes up two levels: from the city search to the city list, then from the
		// list to the form.
		back(usual, search);
		back(form, usual);
		assertEquals("北京", text(form, R.id.tv_city));

		// Check-in within 89 days; the check-out follows it.
		form.findViewById(R.id.rl_start_date).performClick();
		CalendarActivityByOne calendar = next(form, CalendarActivityByOne.class).get();
		// Day 90 lies outside the 89-day range, so the calendar stays open; day 3 is accepted and
		// closes it.
		pick(calendar, 90);
		assertFalse(calendar.isFinishing());
		pick(calendar, 3);
		assertTrue(calendar.isFinishing());
		// The calendar's choice reaches the form through a pause and resume, not through back.
		controller.pause().resume();
		assertEquals(day(3), text(form, R.id.tv_start_date));
		// The check-out follows the check-in by one day.
		assertEquals(day(4), text(form, R.id.tv_end_date));
		form.findViewById(R.id.rl_end_date).performClick();
		calendar = next(form, CalendarActivityByOne.class).get();
		pick(calendar, 3);
		// A check-out on the check-in day is refused; day 6 is accepted, which gives 6 - 3 = 3
		// nights.
		assertFalse(calendar.isFinishing());
		pick(calendar, 6);
		controller.pause().resume();
		assertEquals(day(6), text(form, R.id.tv_end_date));
		assertEquals("共3晚", text(form, R.id.tv_day_num));

		form.findViewById(R.id.rl_star_price).performClick();
		Dialog conditions = ShadowDialog.getLatestDialog();
		((GridView) conditions.findViewById(R.id.gv_price)).performItemClick(null, 2, 2);
		((GridView) conditions.findViewById(R.id.gv_star)).performItemClick(null, 1, 1);
		conditions.findViewById(R.id.btn_confirm).performClick();
		// Price position 2 and star position 1 give this text.
		assertEquals("100-300 | 经济/客栈", text(form, R.id.tv_star_price));

		form.findViewById(R.id.btn_search).performClick();
		Bundle asked = shadowOf(form).getNextStartedActivity().getExtras();
		assertEquals("6", asked.getString("colid"));
		assertEquals("北京", asked.getString("select_city"));
		assertEquals("东湖", asked.getString("keycode"));
		// The area is empty because the change of city reset the district; price and star are sent
		// as the grid positions 2 and 1.
		assertEquals("", asked.getString("select_area"));
		assertEquals(day(3), asked.getString("start_date"));
		assertEquals(day(6), asked.getString("end_date"));
		assertEquals(2, asked.getInt("price_condition"));
		assertEquals(1, asked.getInt("star_condition"));
	}

	static boolean checked(ListView list, int position) {
		// The row is built anew, so its checkbox shows only the state the adapter keeps in its
		// data.
		return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_check)).isChecked();
	}

	static String day(int fromToday) {
		// Today plus fromToday days, formatted yyyy-MM-dd in the default time zone; Calendar.add
		// carries over into the next month and year.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Taps the day in its month's grid. */
	static void pick(CalendarActivityByOne calendar, int fromToday) {
		Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		// Months between now and day. Worked example: today in month 11 of year Y and day in month
		// 0 of year Y+1 gives (Y+1)*12 + 0 - Y*12 - 11 = 1, the second month view.
		int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.YEAR) * 12 - now.get(Calendar.MONTH);
		View monthView = ((LinearLayout) calendar.findViewById(R.id.ll_date)).getChildAt(month);
		GridView grid = (GridView) monthView.findViewById(R.id.gv_calendar);
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Assumes weeks start on Sunday: DAY_OF_WEEK of the 1st minus 1 gives the leading blank
		// cells, and day - 1 adds the date. If the 1st is a Wednesday (4), there are 3 blanks and
		// the 10th is at 3 + 9 = 12.
		int position = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
		grid.performItemClick(null, position, position);
	}

	@Test
	public void hotelListLoadsPageByPageAndFilters() {
		SearchHotelActivity form = searchForm().get();
		form.findViewById(R.id.btn_search).performClick();
		HotelListActivity list = next(form, HotelListActivity.class).get();
		XListView hotels = (XListView) list.findViewById(R.id.listView);
		// The first page holds 10 hotels.
		StandIn.idleUntil(() -> count(hotels) == 10);
		assertEquals("东湖宾馆", ((HotelInfoBean) rows(hotels).getItem(0)).getTitle());
		// In the full adapter the header is at 0, the rows at 1 to 10 and the footer at 11.
		View more = hotels.getAdapter().getView(11, null, hotels).findViewById(R.id.xlistview_footer_content);
		more.performClick();
		// The second page brings the total to 11; with nothing left to load, the footer hides.
		StandIn.idleUntil(() -> count(hotels) == 11);
		assertEquals(View.GONE, more.getVisibility());

		ExpandableListView conditions = (ExpandableListView) list.findViewById(R.id.lv_condition);
		list.findViewById(R.id.ll_star_screening).performClick();
		conditions.performItemClick(null, 5, 5); // 五星/豪华
		list.findViewById(R.id.btn_confirm).performClick();
		// Two hotels have five stars.
		StandIn.idleUntil(() -> count(hotels) == 2);
		assertEquals("光谷豪华酒店", ((HotelInfoBean) rows(hotels).getItem(1)).getTitle());

		// No hotel under 100 has five stars.
		list.findViewById(R.id.ll_price_screening).performClick();
		conditions.performItemClick(null, 2, 2); // 100以下
		list.findViewById(R.id.btn_confirm).performClick();
		TextView empty = (TextView) list.findViewById(R.id.loading_empty_text);
		// The empty text shows when a filter combination matches nothing.
		StandIn.idleUntil(() -> empty.isShown());
		assertEquals(list.getString(R.string.loading_show_empty), empty.getText().toString());

		// After a cancel, a confirm keeps the filters whose panels were not opened again.
		list.findViewById(R.id.ll_star_screening).performClick();
		// The star panel is opened and cancelled, and the five-star filter set earlier stays in
		// force.
		list.findViewById(R.id.btn_cancel).performClick();
		list.findViewById(R.id.ll_price_screening).performClick();
		conditions.performItemClick(null, 1, 1); // 不限
		list.findViewById(R.id.ll_area_screening).performClick();
		conditions.performItemClick(null, 3, 3); // 汉口区
		list.findViewById(R.id.btn_confirm).performClick();
		// Five stars with no price limit in that district leaves one hotel.
		StandIn.idleUntil(() -> count(hotels) == 1);
		assertEquals("江滩国际大酒店", ((HotelInfoBean) rows(hotels).getItem(0)).getTitle());

		// Position 1 is the first data row, because the header holds 0.
		hotels.performItemClick(null, 1, 1);
		assertEquals("303", next(list, BookHotelActivity.class).get().getIntent().getStringExtra("hotelId"));
	}

	@Test
	public void hotelPageShowsPicturesRoomsFacilitiesMapAndCalls() {
		BookHotelActivity page = open(BookHotelActivity.class, new Intent().putExtra("hotelId", "301")).get();
		ListView rooms = (ListView) page.findViewById(R.id.listView);
		StandIn.idleUntil(() -> count(rooms) == 2);
		assertEquals("东湖宾馆", text(page, R.id.tv_hotel_name));
		assertEquals("武汉市武昌区东湖路1号", text(page, R.id.tv_address));
		assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
		// The tapped room opens a dialog that fills after its own request, hence the wait below.
		rooms.performItemClick(null, 1, 1);
		// The dialog's root view, so that text() can look up ids inside it.
		View room = ShadowDialog.getLatestDialog().findViewById(R.id.tv_room_name).getRootView();
		StandIn.idleUntil(() -> "大床房".equals(text(room, R.id.tv_room_name)));
		assertEquals("￥348起", text(room, R.id.tv_room_price));
		assertEquals(View.GONE, room.findViewById(R.id.ll_favorable).getVisibility());

		page.findViewById(R.id.rl_hotel_details).performClick();
		HotelDetailsActivity details = next(page, HotelDetailsActivity.class).get();
		StandIn.idleUntil(() -> text(details, R.id.tv_name).length() > 0);
		assertEquals("东湖宾馆", text(details, R.id.tv_name));
		GridView facilities = (GridView) details.findViewById(R.id.gridView);
		assertEquals(11, facilities.getAdapter().getCount());
		// The text colour tells whether the hotel has a facility: item 0 is shown black and item 1
		// gray.
		int black = page.getResources().getColor(R.color.black), gray = page.getResources().getColor(R.color.gray);
		assertEquals(black, facility(facilities, 0).getCurrentTextColor()); // 房间WiFi
		assertEquals(gray, facility(facilities, 1).getCurrentTextColor()); // 免费上网

		page.findViewById(R.id.rl_address_info).performClick();
		MapActivity map = next(page, MapActivity.class).get();
		assertEquals("酒店位置", text(map, R.id.home_title));
		// MapView gives the centre in microdegrees, so 30556000 means 30.556 degrees.
		assertEquals(30556000, ((MapView) map.findViewById(R.id.mapView)).getMapCenter().getLatitudeE6());

		page.findViewById(R.id.imgBtn_call).performClick();
		// The call button starts an intent with a tel: URI for the hotel's number.
		assertEquals("tel:027-87660301", shadowOf(page).getNextStartedActivity().getDataString());

		// For an unknown hotel id, the empty text shows the server's message.
		BookHotelActivity missing = open(BookHotelActivity.class, new Intent().putExtra("hotelId", "999")).get();
		TextView error = (TextView) missing.findViewById(R.id.loading_empty_text);
		StandIn.idleUntil(() -> error.isShown());
		assertEquals("酒店不存在", error.getText().toString());
	}

	/** The threads begun since before that turn a PowerPoint's pictures. */
	static List<Thread> slideShows(Set<Thread> before) {
		List<Thread> shows = new ArrayList<Thread>();
		// Keeps threads that were not in before and whose stack has a frame in a class whose name
		// starts with PowerPoint's, nested classes included. The break adds each thread only once.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				if (!before.contains(t.getKey()) && frame.getClassName().startsWith(PowerPoint.class.getName())) {
					shows.add(t.getKey());
					break;
				}
			}
		}
		return shows;
	}

	@Test
	public void theHotelsPicturesStopTurningWhenItsPageCloses() {
		// The snapshot is taken before the page opens, so threads already running are not counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<BookHotelActivity> page = open(BookHotelActivity.class, new Intent().putExtra("hotelId", "301"));
		// One picture thread runs while the page is open, and it must end once the page is
		// destroyed.
		StandIn.idleUntil(() -> slideShows(before).size() == 1);
		page.pause().stop().destroy();
		StandIn.idleUntil(() -> slideShows(before).isEmpty());
	}

	static TextView facility(AdapterView<?> grid, int position) {
		// A new cell view from the adapter, not the one on screen.
		return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name);
	}

	@Test
	public void bookingARoomAsksForLogInAndDatesThenPlacesTheOrder() {
		ActivityController<BookHotelActivity> controller = open(BookHotelActivity.class, new Intent().putExtra("hotelId", "302"));
		BookHotelActivity page = controller.get();
		ListView rooms = (ListView) page.findViewById(R.id.listView);
		StandIn.idleUntil(() -> count(rooms) == 1);
		rooms.performItemClick(null, 0, 0);
		View book = ShadowDialog.getLatestDialog().findViewById(R.id.btn_room_book);
		book.performClick();
		// Without a login, booking opens a dialog, and its yes button starts LoginActivity.
		assertEquals("请先登录", text(ShadowDialog.getLatestDialog().findViewById(R.id.textView1).getRootView(), R.id.textView1));
		answer(R.id.yesOut);
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// logIn saves the account directly; the book button of the dialog that is still open is
		// clicked again.
		logIn();
		book.performClick();
		// Booking without dates only raises a toast.
		assertEquals("请选择入住日期和离店日期！", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.ll_start_date).performClick();
		pick(next(page, CalendarActivityByOne.class).get(), 1);
		controller.pause().resume();
		book.performClick();
		HotelBookWriteActivity form = next(page, HotelBookWriteActivity.class).get();
		StandIn.idleUntil(() -> form.findViewById(R.id.rl_content).isShown());
		assertEquals("楚河汉街商务酒店", text(form, R.id.tv_hotel_name));
		assertEquals("入住：" + day(1), text(form, R.id.tv_start_date));
		// One room costs 188; btn_add adds a second, so 2 × 188 = 376.
		assertEquals("支付金额：￥188.0", text(form, R.id.tv_money));
		form.findViewById(R.id.btn_add).performClick();
		assertEquals("支付金额：￥376.0", text(form, R.id.tv_money));
		form.findViewById(R.id.cb_favorable).performClick();
		assertEquals("此订单可用优惠券:20元/人。账户余额：0元", text(form, R.id.tv_favorable_introduce));

		((EditText) form.findViewById(R.id.ed_name)).setText("张三");
		((EditText) form.findViewById(R.id.ed_phone)).setText("1380000000");
		form.findViewById(R.id.tv_submit_order).performClick();
		// A 10-digit phone number is refused; the 11-digit one below is accepted.
		assertEquals("手机号长度不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.ed_phone)).setText("13800000000");
		form.findViewById(R.id.tv_submit_order).performClick();
		// When the order is accepted, the form finishes and starts HotelOrderListActivity.
		StandIn.idleUntil(() -> form.isFinishing());
		assertEquals(HotelOrderListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		HotelOrderBean order = ((HotelOrderListResponse) post("Data/myHotelOrderList", HotelOrderListResponse.class, "type", "3",
				"tab", "10", "pageindex", "1")).getData().get(0);
		assertEquals("楚河汉街商务酒店", order.getTitle());
		// The whole total comes back as "376", with no fraction.
		assertEquals("376", order.getSum());
	}

	@Test
	public void aRoomPricedWithAFractionIsBookedForItsExactTotal() {
		logIn();
		// Opened directly from its intent, with room 3112 and two nights.
		HotelBookWriteActivity form = open(HotelBookWriteActivity.class, new Intent().putExtra("room_id", "3112")
				.putExtra("start_date", day(1)).putExtra("end_date", day(3))).get();
		StandIn.idleUntil(() -> form.findViewById(R.id.rl_content).isShown());
		assertEquals("支付金额：￥177.0", text(form, R.id.tv_money));
		((EditText) form.findViewById(R.id.ed_name)).setText("张三");
		((EditText) form.findViewById(R.id.ed_phone)).setText("13800000000");
		form.findViewById(R.id.tv_submit_order).performClick();
		StandIn.idleUntil(() -> form.isFinishing());
		// Here the stored sum keeps its fraction digit as "177.0", unlike "376" above.
		assertEquals("177.0", ((HotelOrderListResponse) post("Data/myHotelOrderList", HotelOrderListResponse.class, "type", "3",
				"tab", "10", "pageindex", "1")).getData().get(0).getSum());
	}

	/** The order tab's second row tapped: the hotel order list it opens. */
	static HotelOrderListActivity orderList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The order tab's list; row 1 opens the hotel orders.
		home.findViewById(R.id.my_order_linear).performClick();
		((ListView) home.findViewById(R.id.personal_center_list)).performItemClick(null, 1, 1);
		return next(home, HotelOrderListActivity.class).get();
	}

	@Test
	public void hotelOrdersListedByTabWithDetailCancelAndDelete() {
		logIn();
		// Two orders are placed, so the list shows two rows.
		placeOrder();
		placeOrder();
		HotelOrderListActivity list = orderList();
		ListView orders = (ListView) list.findViewById(R.id.my_order_list);
		StandIn.idleUntil(() -> count(orders) == 2);
		assertEquals("东湖宾馆", text(row(orders, 0), R.id.my_order_item_hotline));
		assertEquals("￥ 1072", text(row(orders, 0), R.id.my_order_item_price));
		assertEquals("待付款", text(row(orders, 0), R.id.my_order_item_state));
		// This filter tab holds neither order, so the empty text shows.
		list.findViewById(R.id.my_order_travel_btn).performClick();
		StandIn.idleUntil(() -> list.findViewById(R.id.loading_empty_text).isShown());

		list.findViewById(R.id.my_order_all_btn).performClick();
		StandIn.idleUntil(() -> count(orders) == 2);
		// The detached row's detail button still starts OrderDetailsActivity through the listener
		// the adapter set.
		row(orders, 0).findViewById(R.id.my_order_item_detail).performClick();
		OrderDetailsActivity detail = next(list, OrderDetailsActivity.class).get();
		StandIn.idleUntil(() -> detail.findViewById(R.id.sl_content).isShown());
		assertEquals("标准间", text(detail, R.id.tv_room_name));
		assertEquals("￥1072", text(detail, R.id.tv_total_price));
		detail.findViewById(R.id.btn_cancel_order).performClick();
		// Confirming the cancel finishes the detail, and back hands its result to the list, which
		// reloads.
		answer(R.id.yesOut);
		StandIn.idleUntil(() -> detail.isFinishing());
		back(list, detail);
		// Both conditions are needed because the count is already 2 before the reload.
		StandIn.idleUntil(() -> count(orders) == 2 && "订单已取消".equals(text(row(orders, 0), R.id.my_order_item_state)));

		// A long press deletes the row's order.
		row(orders, 0).findViewById(R.id.my_order_item_click_view).performLongClick();
		answer(R.id.yesOut);
		StandIn.idleUntil(() -> count(orders) == 1);
		list.findViewById(R.id.my_order_all_btn).performClick();
		StandIn.idleUntil(() -> count(orders) == 1);
		assertEquals("待付款", text(row(orders, 0), R.id.my_order_item_state));
	}

	@Test
	public void payingAnOrderAnswersUnpaidUnlessTheServiceSaysPaid() {
		logIn();
		String order = placeOrder();
		HotelOrderListActivity list = orderList();
		ListView orders = (ListView) list.findViewById(R.id.my_order_list);
		StandIn.idleUntil(() -> count(orders) == 1);
		// The row's stay-type view opens the pay screen for that order.
		row(orders, 0).findViewById(R.id.my_order_item_stay_type).performClick();
		PayOrderActivity pay = next(list, PayOrderActivity.class).get();
		TextView money = (TextView) pay.findViewById(R.id.tv_pay_money);
		StandIn.idleUntil(() -> money.isShown());
		assertEquals("￥1072", money.getText().toString());

		// Alipay, the default way.
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		// PayTask answers unpaid after the After reset, so the screen only raises a toast and
		// stays open.
		StandIn.idleUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		PayTask.answerPaid(true);
		pay.findViewById(R.id.btn_confirm_pay).performClick();
		StandIn.idleUntil(() -> pay.isFinishing());
		// After a paid answer the screen finishes with result code 23.
		assertEquals(23, shadowOf(pay).getResultCode());

		// WeChat answers through WXPayEntryActivity, which tells the pay screen by broadcast.
		PayOrderActivity wechat = open(PayOrderActivity.class, new Intent().putExtra("order_id", order)).get();
		StandIn.idleUntil(() -> wechat.findViewById(R.id.ll_pay).isShown());
		wechat.findViewById(R.id.rl_weipay).performClick();
		// Choosing this way checks its box and unchecks the other one.
		assertTrue(((CheckBox) wechat.findViewById(R.id.cb_weixin)).isChecked());
		assertFalse(((CheckBox) wechat.findViewById(R.id.cb_alipay)).isChecked());
		wechat.findViewById(R.id.btn_confirm_pay).performClick();
		// Building the entry activity from the started intent delivers the payment answer.
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(wechat).getNextStartedActivity()).setup();
		StandIn.idleUntil(() -> "您已取消支付！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wechat.isFinishing());
		WXAPIFactory.answerPaid(true);
		wechat.findViewById(R.id.btn_confirm_pay).performClick();
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(wechat).getNextStartedActivity()).setup();
		StandIn.idleUntil(() -> wechat.isFinishing());
		assertEquals(23, shadowOf(wechat).getResultCode());

		// Once the payment service reports the trade, the list shows the order paid, and it is no longer to pay.
		post("Pay/Notify", ResponseBean.class, "out_trade_no", "NO" + order, "trade_status", "TRADE_SUCCESS");
		// The pay result goes to the list, which reloads and shows the new state.
		back(list, pay);
		StandIn.idleUntil(() -> count(orders) == 1 && "已付款，待入住".equals(text(row(orders, 0), R.id.my_order_item_state)));
		PayOrderActivity paid = open(PayOrderActivity.class, new Intent().putExtra("order_id", order)).get();
		TextView error = (TextView) paid.findViewById(R.id.loading_empty_text);
		StandIn.idleUntil(() -> error.isShown());
		// A paid order can't be paid again, and the pay screen shows the server's message.
		assertEquals("该订单不能付款", error.getText().toString());
	}

	static void answer(int button) {
		// Clicks a button in the latest dialog, such as yesOut, noOut, tv_camera or tv_select.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void refundRequestWithAReasonAndAPhotoThenModified() throws Exception {
		logIn();
		String order = placeOrder();
		// The order is marked paid first, so the detail's action becomes the refund request.
		post("Pay/Notify", ResponseBean.class, "out_trade_no", "NO" + order, "trade_status", "TRADE_SUCCESS");
		OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("order_id_key", order)).get();
		TextView action = (TextView) detail.findViewById(R.id.btn_pay_order);
		StandIn.idleUntil(() -> "申请退款".equals(action.getText().toString()));
		action.performClick();
		// Kept so the detail's result can be matched later through receiveResult with this same
		// request.
		Intent request = shadowOf(detail).getNextStartedActivity();
		RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, request).setup().get();
		assertEquals("东湖宾馆", ((TextView) refund.findViewById(R.id.tv_name_value_ap)).getText().toString());
		assertEquals("1072", ((TextView) refund.findViewById(R.id.tv_money_ap)).getText().toString());
		refund.findViewById(R.id.btn_submit).performClick();
		// Submitting without a reason only raises a toast.
		assertEquals("请填写退款原因！", ShadowToast.getTextOfLatestToast());

		// The photo: camera, then the preview's confirm.
		refund.findViewById(R.id.img_upload).performClick();
		answer(R.id.tv_camera);
		Intent camera = shadowOf(refund).getNextStartedActivity();
		// The camera choice opens CameraImageShowActivity, which in turn starts the image capture.
		CameraImageShowActivity show = Robolectric.buildActivity(CameraImageShowActivity.class, camera).setup().get();
		Intent capture = shadowOf(show).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture result carries the 8×8 bitmap in the "data" extra.
		shadowOf(show).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		show.findViewById(R.id.btn_confirm).performClick();
		// The preview was built from refund's intent, so its result is handed to refund by hand.
		shadowOf(refund).receiveResult(camera, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		StandIn.idleUntil(() -> ((ImageView) refund.findViewById(R.id.img_upload)).getDrawable() instanceof BitmapDrawable);

		((EditText) refund.findViewById(R.id.ed_refund_introduce)).setText("行程有变");
		refund.findViewById(R.id.btn_submit).performClick();
		StandIn.idleUntil(() -> refund.isFinishing());
		assertEquals(58, shadowOf(refund).getResultCode());
		// The detail receives code 58 with no data, matched through the saved request intent.
		shadowOf(detail).receiveResult(request, 58, null);
		StandIn.idleUntil(() -> "退款状态".equals(action.getText().toString()));

		// Modify turns the processing panel into the request panel, here with a picture of the gallery;
		// its result still reaches the detail.
		action.performClick();
		RefundActivity processing = Robolectric.buildActivity(RefundActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Opening the request a second time shows the processing panel.
		assertTrue(processing.findViewById(R.id.ic_deal_application).isShown());
		// A withdrawal thought better of leaves the photo button its own choice.
		processing.findViewById(R.id.tv_cancel).performClick();
		answer(R.id.noOut);
		processing.findViewById(R.id.tv_modify).performClick();
		assertTrue(processing.findViewById(R.id.ic_application_drawback).isShown());
		processing.findViewById(R.id.img_upload).performClick();
		answer(R.id.tv_select);
		Intent gallery = shadowOf(processing).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The static file is set before the provider is queried; the provider reads it.
		Gallery.picture = new File(processing.getCacheDir(), "receipt.png");
		FileOutputStream out = new FileOutputStream(Gallery.picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A provider that gives no file: no picture is taken.
		shadowOf(processing).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("您并没有选择图片！", ShadowToast.getTextOfLatestToast());
		// Registers Gallery under MediaStore.AUTHORITY, so the same uri now resolves to the file.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(processing).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ImageView picked = (ImageView) processing.findViewById(R.id.img_upload);
		// Waits until the picture decoded from the file is shown in the upload view.
		StandIn.idleUntil(() -> picked.isShown() && ((BitmapDrawable) picked.getDrawable()).getBitmap().getWidth() == 8);
		((EditText) processing.findViewById(R.id.ed_refund_introduce)).setText("改为全额退款");
		processing.findViewById(R.id.btn_submit).performClick();
		StandIn.idleUntil(() -> processing.isFinishing());
		assertEquals(58, shadowOf(processing).getResultCode());

		// Withdrawn, the order is paid again.
		back(detail, processing);
		StandIn.idleUntil(() -> "退款状态".equals(action.getText().toString()));
		action.performClick();
		RefundActivity withdraw = next(detail, RefundActivity.class).get();
		withdraw.findViewById(R.id.tv_cancel).performClick();
		// Confirming the withdrawal finishes the screen, and the detail returns to offering a
		// refund request.
		answer(R.id.yesOut);
		StandIn.idleUntil(() -> withdraw.isFinishing());
		back(detail, withdraw);
		StandIn.idleUntil(() -> "申请退款".equals(action.getText().toString()));
	}

	/** The phone's gallery: one picture, its file in MediaStore's DATA column (not the second). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static and read in query; if it is null, getPath throws NullPointerException, so it must
		 * be set before the provider answers.
		 */
		public static File picture;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, projection and selection and always returns one row, with _ID 1, TITLE
		 * and the file path in DATA.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { 1, "receipt", picture.getPath() });
			return row;
		}

		/**
		 * Reports every uri as a PNG image.
		 */
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Nothing is written: insert returns null, and delete and update return 0.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
