package com.galnovik.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.bookcitypage.DoGetNewsColumnOnscene;
import com.galnovik.login_register.AccountManager;
import com.galnovik.server.StandIn;
import com.galnovik.signaltraveltheworld.GetNewBookCityGridInfo;
import com.galnovik.signaltraveltheworld.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hotel jobs outside the screens' cycle, run as a user runs them against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

	@Before
	public void server() {
		StandIn.start();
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
}
