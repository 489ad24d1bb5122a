package com.galnovik.hotel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galnovik.baseactivity.BaseActivity;
import com.galnovik.http.util.UtilToosByDate;
import com.galnovik.signaltraveltheworld.R;
import com.travel.custompulllsit.MyCalendarByOne;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：选择入住或离店日期。Shows the months from this one to 90 days ahead. The day picked is
 * written to the SharedPreferences "date" as "dateIn", or as "dateOut" when the extra
 * "isOutDateSelect" is true; the callers read both back in onResume.
 */
public class CalendarActivityByOne extends BaseActivity implements View.OnClickListener,
		MyCalendarByOne.OnDaySelectListener {

	private static final String PATTERN = "yyyy-MM-dd";
	private SharedPreferences sp;
	private boolean isOutDateSelect;
	private String inday;
	private String outday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		findViewById(R.id.book_details_back).setOnClickListener(this);
		LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);

		isOutDateSelect = getIntent().getBooleanExtra("isOutDateSelect", false);
		// Mode 0 is MODE_PRIVATE; a date not yet stored reads as an empty string.
		sp = getSharedPreferences("date", 0);
		inday = sp.getString("dateIn", "");
		outday = sp.getString("dateOut", "");

		Calendar month = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, 90);
		// Comparing year*12+month includes the month holding day 90: from 15 November the end is
		// 13 February, so four months show.
		while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= last.get(Calendar.YEAR) * 12
				+ last.get(Calendar.MONTH)) {
			MyCalendarByOne calendar = new MyCalendarByOne(this);
			calendar.setInDay(inday);
			if (isOutDateSelect) {
				calendar.setOutDay(outday);
				calendar.setOutDateSelect(true);
			}
			calendar.setTheDay(month.getTime());
			calendar.setOnDaySelectListener(this);
			ll_date.addView(calendar);
			month.add(Calendar.MONTH, 1);
		}
	}

	@Override
	public void onDaySelectListener(View view, String day) {
		// Past days, days beyond the range and, for check-out, days up to check-in are greyed and
		// not taken.
		long fromToday = UtilToosByDate.intervalDayNum(UtilToosByDate.DateToStr(new Date(), PATTERN), day, PATTERN);
		SharedPreferences.Editor editor = sp.edit();
		if (!isOutDateSelect) {
			// 0 to 89 allows check-in today and on the next 89 days.
			if (fromToday < 0 || fromToday > 89) {
				return;
			}
			editor.putString("dateIn", day);
			// A check-out that no longer follows check-in moves to the next day.
			if (UtilToosByDate.intervalDayNum(day, outday, PATTERN) < 1) {
				try {
					Calendar next = Calendar.getInstance();
					next.setTime(new SimpleDateFormat(PATTERN).parse(day));
					next.add(Calendar.DAY_OF_MONTH, 1);
					editor.putString("dateOut", UtilToosByDate.DateToStr(next.getTime(), PATTERN));
				} catch (ParseException e) {
					// An unreadable day leaves nothing saved and the screen open.
					return;
				}
			}
		} else {
			// Check-out may fall on day 90, one past the last check-in day, and must follow
			// check-in by at least one day.
			if (fromToday > 90 || UtilToosByDate.intervalDayNum(inday, day, PATTERN) < 1) {
				return;
			}
			editor.putString("dateOut", day);
		}
		// commit writes before finish(), so the callers' onResume reads the new dates.
		editor.commit();
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
