/*
 * Parses timestamp strings and turns dates into relative Chinese labels such as minutes, hours or
 * days ago. SimpleDateFormat is not thread-safe, so the shared formats are held per thread in
 * ThreadLocals, while getDate builds its own formats on each call. friendly_time parses through
 * toDate and returns "Unknown" for text toDate cannot parse.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.annotation.SuppressLint;

import com.obdera.lib.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: TimesUtil
 * @Description: 时间工具类
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TimesUtil {

	/**
	 * Day-only format, used to compare calendar days and to print dates older than ten days.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * 将字符串转位日期类型
	 * 
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		// Returns null on a parse error, which friendly_time checks.
		try {
			return dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date getDate(String date) {
		Date d = null;
		// Tries the numeric pattern first, then the English Date.toString form "EEE MMM dd
		// HH:mm:ss z yyyy" in a US locale. Returns null when neither parses or the input fails
		// StringUtil.isNotNull.
		if (StringUtil.isNotNull(date)) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			try {
				d = format.parse(date);
			} catch (ParseException e) {
				SimpleDateFormat format1 = new SimpleDateFormat(
						"EEE MMM dd HH:mm:ss z yyyy", Locale.US);
				try {
					d = format1.parse(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}
		return d;
	}

	/**
	 * @param date
	 * @return 创建时间
	 */
	@SuppressWarnings("deprecation")
	public static String getCreateAt(Date date) {

		// Compares fields from year down to minute and reports the first unit where now is larger.
		// Date years are offset from 1900, hence the +1900.
		Calendar c = Calendar.getInstance();
		String s = "";
		if (c.get(Calendar.YEAR) - (date.getYear() + 1900) > 0) {
			int y = c.get(Calendar.YEAR) - (date.getYear() + 1900);
			if (y == 1) {
				// For the previous year, months are counted across the boundary: November (10) to
				// February (1) gives 12 - 10 + 1 = 3 months. 12 or more reports one year.
				int m = 12 - date.getMonth() + c.get(Calendar.MONTH);
				if (m < 12) {
					s = m + "月前";
				} else {
					s = y + "年前";
				}
			} else {
				s = y + "年前";
			}
		} else if (c.get(Calendar.MONTH) - date.getMonth() > 0) {
			int m = c.get(Calendar.MONTH) - date.getMonth();
			s = m + "月前";
		} else if (c.get(Calendar.DATE) - date.getDate() > 0) {
			int d = c.get(Calendar.DATE) - date.getDate();
			s = d + "天前";
		} else if (c.get(Calendar.HOUR_OF_DAY) - date.getHours() > 0) {
			int h = c.get(Calendar.HOUR_OF_DAY) - date.getHours();
			s = h + "小时前";
		} else if (c.get(Calendar.MINUTE) - date.getMinutes() > 0) {
			int m = c.get(Calendar.MINUTE) - date.getMinutes();
			s = m + "分钟前";
		} else {
			// Reached when no field from year to minute is larger now, including dates in the
			// future.
			s = "1分钟前";
		}
		return s;

	}

	/**
	 * 
	 * @Description: 时间格式化
	 * @param sdate
	 * 
	 * @return
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		String ftime = "";
		if (time == null) {
			return "Unknown";
		}
		String curDate;
		String timeDate;
		// 判断是否是同一天
		Calendar cal = Calendar.getInstance();
		curDate = dateFormater2.get().format(cal.getTime());
		timeDate = dateFormater2.get().format(time);
		if (curDate.equals(timeDate)) {
			// Same calendar day: whole hours elapsed, or minutes with a floor of 1 when under an
			// hour. For example, 90 minutes gives "1小时前".
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime())
						/ 60000, 1)
						+ "分钟前";
			else
				ftime = hour + "小时前";
			return ftime;
		}
		// Shifting by the local zone offset before dividing by 86400000 counts local day
		// boundaries. Negative days leave "".
		long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / 86400000;
		long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
		// Counts local midnights crossed, so 23:00 one day to 01:00 the next gives 1 although only
		// two hours passed.
		int days = (int) (ct - lt);
		// Labels: 1 is "昨天", 2 is "前天", 3 to 10 is "N天前", and beyond 10 is the yyyy-MM-dd date.
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max((cal.getTimeInMillis() - time.getTime())
						/ 60000, 1)
						+ "分钟前";
			else {
				ftime = hour + "小时前";
			}
		} else if (days == 1)
			ftime = "昨天";
		else if (days == 2)
			ftime = "前天";
		else if ((days > 2) && (days <= 10))
			ftime = days + "天前";
		else if (days > 10)
			ftime = dateFormater2.get().format(time);
		return ftime;
	}
}
