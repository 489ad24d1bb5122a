/*
 * Builds the three calendar views on a bare Activity and reads their cells through the adapters of
 * their grids. The helpers give ChooseMyCalendar, the ticket picker, and MyCalendarByOne, the
 * hotel picker, a chosen day and either the open days or a check-out, then call setTheDay last
 * with the month to show. Other helpers find the cell of a date and read its day text, color,
 * label and background. CalendarView is driven with its month buttons and item clicks. All dates
 * are built relative to today, so the cases hold on any day the tests run.
 */
package com.travel.custompulllsit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

	/**
	 * Formats and parses the yyyy-MM-dd days that the calendars take and report.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	Activity activity;
	/**
	 * Colors read from the app's resources, compared with the text and background colors of the
	 * cells.
	 */
	int gray, skyBlue, jacinth;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		gray = activity.getResources().getColor(R.color.gray);
		skyBlue = activity.getResources().getColor(R.color.sky_blue);
		jacinth = activity.getResources().getColor(R.color.jacinth);
	}

	/**
	 * Today shifted by fromToday days, as yyyy-MM-dd. Calendar.add rolls over month and year ends,
	 * so a shift past the end of a month lands in the next one.
	 */
	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		return DAY.format(c.getTime());
	}

	/** The grid position of a day: cells hold "yyyy-MM,d" (month grids) or "d" (CalendarView). */
	static int position(GridView grid, String item) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (item.equals(grid.getAdapter().getItem(i))) {
				return i;
			}
		}
		// A day missing from the grid fails the test, with the item that was looked for as the
		// message.
		throw new AssertionError(item);
	}

	/** The cell of a yyyy-MM-dd day in the month grid (comm_calendar) that shows it. */
	static View cell(View calendar, String day) {
		GridView grid = (GridView) calendar.findViewById(R.id.gv_calendar);
		// yyyy-MM-05 becomes the item yyyy-MM,5: the first seven characters, a comma, and the day
		// without its leading zero.
		int i = position(grid, day.substring(0, 7) + "," + Integer.parseInt(day.substring(8)));
		// getView builds a fresh cell, so the cell shows the adapter's state without the grid
		// being laid out.
		return grid.getAdapter().getView(i, null, grid);
	}

	static TextView dayText(View cell) {
		return (TextView) cell.findViewById(R.id.tv_calendar_day);
	}

	static String label(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_calendar)).getText().toString();
	}

	/**
	 * chosen is the day already bought and useDates the comma-separated open days. setTheDay picks
	 * the month that holds day.
	 */
	ChooseMyCalendar ticketMonth(String day, String chosen, String useDates) throws Exception {
		ChooseMyCalendar calendar = new ChooseMyCalendar(activity);
		calendar.setInDay(chosen);
		calendar.setChoosableDate(useDates);
		calendar.setTheDay(DAY.parse(day));
		return calendar;
	}

	/** The ticket use-date picker: the server's dates after today are open, the choice is marked. */
	@Test
	public void ticketCalendarMarksOpenDaysTodayAndTheChoice() throws Exception {
		// The open days are three days ago, in five days and in seven. Day 6 is not in the list
		// and day -3 is in the past, so both are gray, while day 5 is sky blue.
		String useDates = day(-3) + "," + day(5) + "," + day(7);
		assertEquals(skyBlue, dayText(cell(ticketMonth(day(5), day(7), useDates), day(5))).getCurrentTextColor());
		assertEquals(gray, dayText(cell(ticketMonth(day(6), day(7), useDates), day(6))).getCurrentTextColor());
		assertEquals(gray, dayText(cell(ticketMonth(day(-3), day(7), useDates), day(-3))).getCurrentTextColor());
		// Today shows a word in place of its number, in jacinth.
		View today = cell(ticketMonth(day(0), day(7), useDates), day(0));
		assertEquals("今天", dayText(today).getText().toString());
		assertEquals(jacinth, dayText(today).getCurrentTextColor());
		// The chosen day gets a label and white text on a sky-blue background.
		View chosen = cell(ticketMonth(day(7), day(7), useDates), day(7));
		assertEquals("已选购", label(chosen));
		assertEquals(Color.WHITE, dayText(chosen).getCurrentTextColor());
		assertEquals(skyBlue, ((ColorDrawable) chosen.getBackground()).getColor());

		final List<String> picked = new ArrayList<String>();
		// With no chosen day, a click on the first of this month reports that day to the listener
		// as yyyy-MM-01.
		ChooseMyCalendar month = ticketMonth(day(0), "", useDates);
		month.setOnDaySelectListener(new ChooseMyCalendar.OnDaySelectListener() {
			public void onDaySelectListener(View v, String day) {
				picked.add(day);
			}
		});
		GridView grid = (GridView) month.findViewById(R.id.gv_calendar);
		String first = day(0).substring(0, 8) + "01";
		grid.performItemClick(null, position(grid, first.substring(0, 7) + ",1"), 0);
		assertEquals(first, picked.get(0));
	}

	/**
	 * in and out are the check-in and check-out days. An empty out leaves check-out selection off,
	 * so the check-in rules apply.
	 */
	MyCalendarByOne hotelMonth(String day, String in, String out) throws Exception {
		MyCalendarByOne calendar = new MyCalendarByOne(activity);
		calendar.setInDay(in);
		calendar.setOutDay(out);
		calendar.setOutDateSelect(!"".equals(out));
		calendar.setTheDay(DAY.parse(day));
		return calendar;
	}

	/** The hotel stay picker: check-in within 89 days from today, check-out after it within 90. */
	@Test
	public void hotelCalendarMarksCheckInAndCheckOutAndGraysDaysOutOfReach() throws Exception {
		String in = day(2), out = day(4);
		View inCell = cell(hotelMonth(in, in, ""), in);
		assertEquals("入住", label(inCell));
		assertEquals(skyBlue, ((ColorDrawable) inCell.getBackground()).getColor());
		assertEquals("今天", dayText(cell(hotelMonth(day(0), in, ""), day(0))).getText().toString());
		assertEquals(gray, dayText(cell(hotelMonth(day(-1), in, ""), day(-1))).getCurrentTextColor());
		// With only a check-in, day 88 is still open and day 91 is gray.
		assertNotEquals(gray, dayText(cell(hotelMonth(day(88), in, ""), day(88))).getCurrentTextColor());
		assertEquals(gray, dayText(cell(hotelMonth(day(91), in, ""), day(91))).getCurrentTextColor());

		View outCell = cell(hotelMonth(out, in, out), out);
		assertEquals("离店", label(outCell));
		assertEquals(Color.WHITE, dayText(outCell).getCurrentTextColor());
		// Once a check-out is chosen, the check-in day itself turns gray, a day between check-in
		// and check-out stays open, and day 92 is gray.
		assertEquals(gray, dayText(cell(hotelMonth(in, in, out), in)).getCurrentTextColor());
		assertNotEquals(gray, dayText(cell(hotelMonth(day(3), in, out), day(3))).getCurrentTextColor());
		assertEquals(gray, dayText(cell(hotelMonth(day(92), in, out), day(92))).getCurrentTextColor());

		// A month draws its cells with its own screen, not with the screen of a later calendar.
		MyCalendarByOne month = hotelMonth(in, in, "");
		// A second calendar built on another activity must not change the context the first one
		// makes its cells with.
		new MyCalendarByOne(Robolectric.buildActivity(Activity.class).setup().get());
		assertSame(activity, cell(month, in).getContext());
	}

	/** CalendarView answers only today and later days; earlier ones are gray and refused. */
	@Test
	public void calendarViewRefusesDaysBeforeToday() {
		// CalendarView starts on the current month, and its grid items are the day numbers as
		// strings.
		CalendarView calendar = new CalendarView(activity);
		final List<String> picked = new ArrayList<String>();
		calendar.setOnDaySelectListener(new CalendarView.OnDaySelectListener() {
			public void onDaySelectListener(String day) {
				picked.add(day);
			}
		});
		GridView grid = (GridView) calendar.findViewById(R.id.gridView);
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
		int at = position(grid, today);
		TextView todayCell = (TextView) grid.getAdapter().getView(at, null, grid);
		// #999999 is the gray of refused days. Today's cell is not gray, and its click is
		// reported.
		assertNotEquals(Color.parseColor("#999999"), todayCell.getCurrentTextColor());
		grid.performItemClick(todayCell, at, at);
		// Every day of the month before is past, so its day 1 is gray and its click is ignored.
		calendar.goBeforeMonth();
		TextView pastCell = (TextView) grid.getAdapter().getView(position(grid, "1"), null, grid);
		assertEquals(Color.parseColor("#999999"), pastCell.getCurrentTextColor());
		grid.performItemClick(pastCell, position(grid, "1"), 0);
		// Two steps forward land on next month, whose day 1 is reported.
		calendar.goNextMonth();
		calendar.goNextMonth();
		grid.performItemClick(null, position(grid, "1"), 0);

		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DATE, 1);
		// Only today and the first of next month reached the listener, in that order.
		assertEquals(2, picked.size());
		assertEquals(day(0), picked.get(0));
		assertEquals(DAY.format(next.getTime()), picked.get(1));
	}
}
