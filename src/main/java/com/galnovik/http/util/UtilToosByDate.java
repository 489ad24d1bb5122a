package com.galnovik.http.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the booking screens.
 */
public class UtilToosByDate {

	/**
	 * 86,400,000 ms fits in an int, so the product does not overflow.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public static String DateToStr(Date date, String type) {
		return new SimpleDateFormat(type).format(date);
	}

	public static String DateToStr(Date date) {
		return DateToStr(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Whole days from start to end, both in the form type, e.g. 2 from 2015-03-01 to 2015-03-03
	 * (the nights of a stay); 0 when either cannot be read.
	 */
	public static long intervalDayNum(String start, String end, String type) {
		SimpleDateFormat format = new SimpleDateFormat(type);
		try {
			// Rounding rather than truncating absorbs a daylight-saving hour: a 23-hour gap counts
			// as 1 day.
			return Math.round((format.parse(end).getTime() - format.parse(start).getTime())
					/ (double) ONE_DAY);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** A time the server gives in seconds, as yyyy-MM-dd HH:mm. */
	public static String getDate(String time) {
		// time must be whole seconds as digits; anything else throws NumberFormatException.
		return DateToStr(new Date(Long.parseLong(time) * 1000), "yyyy-MM-dd HH:mm");
	}
}
