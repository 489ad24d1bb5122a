/*
 * Exercises the date and form helpers that the booking screens use: UtilToosByDate.intervalDayNum
 * and DateToStr, and VerificationUtil's required-field check, phone check and setViewValue. A
 * failing check is expected to show its message as a toast. ShadowToast reads back only the latest
 * toast, so each message assertion refers to the most recent check.
 */
package com.galnovik.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class BookingFormTest {

	/** Nights of a stay and days to a ticket's use date, as the booking screens count them. */
	@Test
	public void intervalCountsWholeDaysBetweenDates() {
		assertEquals(2, UtilToosByDate.intervalDayNum("2015-03-01", "2015-03-03", "yyyy-MM-dd"));
		// The span runs 28 Feb → 29 Feb → 1 Mar → 2 Mar, which is three steps, so the leap day is
		// counted.
		assertEquals(3, UtilToosByDate.intervalDayNum("2016-02-28", "2016-03-02", "yyyy-MM-dd"));
		assertEquals(1, UtilToosByDate.intervalDayNum("2015-12-31", "2016-01-01", "yyyy-MM-dd"));
		// The order of the arguments matters: a start date after the end date gives a negative
		// count instead of an absolute gap.
		assertEquals(-1, UtilToosByDate.intervalDayNum("2015-03-02", "2015-03-01", "yyyy-MM-dd"));
		// An empty start string gives 0 rather than throwing.
		assertEquals(0, UtilToosByDate.intervalDayNum("", "2015-03-01", "yyyy-MM-dd"));
		// 23:59 on 1 March still formats as that day, so the count from it to 10 March is 10 − 1 =
		// 9, with no rounding from the late hour.
		String today = UtilToosByDate.DateToStr(new GregorianCalendar(2015, Calendar.MARCH, 1, 23, 59).getTime(),
				"yyyy-MM-dd");
		assertEquals("2015-03-01", today);
		assertEquals(9, UtilToosByDate.intervalDayNum(today, "2015-03-10", "yyyy-MM-dd"));
	}

	/** The order forms: required fields in order, then the phone; refund panels with missing views. */
	@Test
	public void formChecksToastTheFirstProblemAndFillViewsThatExist() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView date = new TextView(activity);
		EditText name = new EditText(activity);
		EditText phone = new EditText(activity);
		View[] fields = { date, name, phone };
		String[] messages = { "请选择使用日期！", "请输入取票人姓名！", "请输入取票人手机号！" };

		date.setText("2015-03-01");
		// A name made only of spaces counts as empty, so the check passes the filled date and
		// stops at the name with the message at the same index.
		name.setText("  ");
		assertFalse(VerificationUtil.requiredFieldValidator(activity, fields, messages));
		assertEquals("请输入取票人姓名！", ShadowToast.getTextOfLatestToast());
		name.setText("张三");
		assertFalse(VerificationUtil.requiredFieldValidator(activity, fields, messages));
		assertEquals("请输入取票人手机号！", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		assertTrue(VerificationUtil.requiredFieldValidator(activity, fields, messages));
		// The overload that takes strings treats null as missing and toasts the message at that
		// index, here index 1.
		assertFalse(VerificationUtil.requiredFieldValidator(activity,
				new String[] { "12", null }, new String[] { "请选择房型！", "房型单价为空！" }));
		assertEquals("房型单价为空！", ShadowToast.getTextOfLatestToast());

		assertTrue(VerificationUtil.isCellphone(activity, "13912345678"));
		// Ten digits fail with a format toast. On the next line, eleven digits that start with 2
		// fail too.
		assertFalse(VerificationUtil.isCellphone(activity, "1391234567"));
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		assertFalse(VerificationUtil.isCellphone(activity, "23912345678"));

		// Both overloads ignore a null view. With a fallback given, an empty value shows the
		// fallback text in place of the value.
		VerificationUtil.setViewValue(null, "武汉");
		VerificationUtil.setViewValue(null, "", "景区名称");
		VerificationUtil.setViewValue(date, "", "景区名称");
		assertEquals("景区名称", date.getText().toString());
		VerificationUtil.setViewValue(date, "黄鹤楼", "景区名称");
		assertEquals("黄鹤楼", date.getText().toString());
	}
}
