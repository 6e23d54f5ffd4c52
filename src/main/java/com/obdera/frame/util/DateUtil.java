package com.obdera.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app sends and stores them: "yyyy-MM-dd HH:mm:ss" for times (format, getString,
 * getCurrentDate, currentTime) and "yyyy-MM-dd" for days (formatDate, getDateString).
 */
public class DateUtil {

	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DAY_PATTERN = "yyyy-MM-dd";

	public static String format(Date date) {
		return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(date);
	}

	public static String getString(Date date) {
		return format(date);
	}

	public static String getCurrentDate() {
		return format(new Date());
	}

	public static String currentTime() {
		return format(new Date());
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
	}

	public static String getDateString(Date date) {
		return formatDate(date);
	}

	/**
	 * Reads a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text; null when empty or unreadable.
	 */
	public static Date parseDate(String text) {
		if (FileUtil.isEmpty(text)) {
			return null;
		}
		String t = text.trim();
		try {
			return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(t);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(t);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	public static Date getDate(String text) {
		return parseDate(text);
	}

	/**
	 * True while the end date has not passed: an end date on a day (no time) counts to the end
	 * of that day. An empty or unreadable end date counts as not expired.
	 */
	public static boolean isNotExpired(String endDate) {
		Date end = parseDate(endDate);
		if (end == null) {
			return true;
		}
		if (endDate.trim().length() <= DAY_PATTERN.length()) {
			Calendar c = Calendar.getInstance();
			c.setTime(end);
			c.add(Calendar.DAY_OF_MONTH, 1);
			end = c.getTime();
		}
		return new Date().before(end);
	}

	public static boolean checkTime(String endDate) {
		return isNotExpired(endDate);
	}

	/** True when the time text lies on today's date. */
	public static boolean isTheSameDay(String time) {
		Date d = parseDate(time);
		return d != null && formatDate(d).equals(formatDate(new Date()));
	}

	/** How long ago a time was, in the words of the history lists ("今天", "昨天", a date ...). */
	public static String getCreateAt(Date date) {
		return com.obdera.chinaacc.mobileClass.phone.faq.util.TimesUtil.getCreateAt(date);
	}
}
