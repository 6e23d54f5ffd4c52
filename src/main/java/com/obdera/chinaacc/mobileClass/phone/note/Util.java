/*
 * Helpers for the note screens: dp/px conversion, relative-time text for "yyyy-MM-dd HH:mm:ss"
 * strings, and bundling a uid with video IDs for JSON. getTimeAgo parses the string and hands the
 * elapsed milliseconds to getIntervalUpdateTime, which builds day/hour/minute text. getDayAgo also
 * parses the string, then picks one of two outputs: a year/month/day date when more than 30 days
 * have passed, or formatDaysAgo's day text. Each parse builds a new SimpleDateFormat, which uses
 * the device's default locale and time zone.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.bean.VideoIDs;
import com.obdera.frame.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Util {
	/**
	 * The product is computed in int and fits (86,400,000); MILLS_OF_MONTH multiplies by 30 as a
	 * long, giving 2,592,000,000 ms for a fixed 30-day month.
	 */
	public static final long MILLS_OF_DAY = 1000 * 60 * 60 * 24;
	public static final long MILLS_OF_MONTH = MILLS_OF_DAY * 30;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 返回距今的时长，如"1天2小时3分前"，不足一分钟为"刚刚"
	 * 
	 * @param oldTime
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 时长描述，oldTime为空时返回空串
	 */
	public static String getTimeAgo(String oldTime) {
		String updateTime = "";
		long interValue = 0L;
		if (null == oldTime || oldTime.length() == 0) {
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(oldTime);
				// If parsing fails, interValue stays 0, so the call below still runs and yields
				// "刚刚".
				interValue = new Date().getTime() - date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			updateTime = getIntervalUpdateTime(interValue);
		}
		return updateTime;
	}

	/**
	 * 获取更新时间的详细时长
	 */
	public static String getIntervalUpdateTime(long intervalTime) {
		int detailDay = 0;
		int detailHour = 0;
		int detailMinute = 0;
		String intervalBefroe = "刚刚";
		// Exactly one minute or less, and any negative (future) interval, stays "刚刚".
		if (intervalTime > 60000) {
			StringBuilder builder = new StringBuilder();
			// Works in whole seconds; the seconds left after the minute step are dropped. For
			// example, 90,061,000 ms is 90,061 s, which becomes 1 day, 3,661 s, then 1 hour, 61 s,
			// then 1 minute, giving "1天1小时1分前".
			long interValue = intervalTime / 1000;
			if (interValue >= 60 * 60 * 24) {
				detailDay = (int) (interValue / (60 * 60 * 24));
				// The 60L makes the subtraction long arithmetic.
				interValue -= detailDay * 60L * 60 * 24;
			}
			if (interValue >= 3600) {
				detailHour = (int) (interValue / 3600l);
				interValue -= detailHour * 3600;
			}

			if (interValue >= 60) {
				detailMinute = (int) (interValue / 60l);
				interValue -= detailMinute * 60;
			}

			// Zero-valued units are skipped, so 2 days and 5 minutes gives "2天5分前".
			builder.setLength(0);
			if (detailDay > 0) {
				builder.append(detailDay);
				builder.append("天");
			}
			if (detailHour > 0) {
				builder.append(detailHour);
				builder.append("小时");
			}
			if (detailMinute > 0) {
				builder.append(detailMinute);
				builder.append("分");
			}
			intervalBefroe = builder.toString() + "前";
		}
		return intervalBefroe;
	}

	/**
	 * 返回由DateUtil.getCreateAt格式化的距今时间
	 * 
	 * @param oldTime
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 格式化结果，oldTime为空或无法解析时返回空串
	 */
	public static String getTimeBefore(String oldTime) {
		String timtBefore = "";
		if (null == oldTime || oldTime.length() == 0) {
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(oldTime);
				// A parse failure is swallowed and the empty string is returned.
				timtBefore = DateUtil.getCreateAt(date);

			} catch (ParseException e) {
			}

		}
		return timtBefore;
	}

	/**
	 * 将uid和videoid list转成json格式
	 * 
	 * @param videoIDs
	 * @param uid
	 * @return
	 */
	public static String createVideoIDs(ArrayList<VideoIDs> videoIDs, String uid) {
		Map<String, Object> videoidsMap = new HashMap<String, Object>();
		videoidsMap.put("uid", uid);
		// The key is spelled "vidoeList" and is emitted as written.
		videoidsMap.put("vidoeList", videoIDs);
		return JsonSerializer.mapToJson(videoidsMap);
	}

	/**
	 * 30天内返回"今天"、"昨天"、"前天"或"多少天前"，超过30天返回年/月/日
	 * 
	 * @param oldTime
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getDayAgo(String oldTime) {

		String dayAgo = "";
		long interValue = 0L;

		if (null == oldTime || oldTime.length() == 0) {
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = format.parse(oldTime);
				interValue = new Date().getTime() - date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A null date means parsing failed, so the result stays the empty string.
			if (date != null) {
				if (interValue > MILLS_OF_MONTH) {
					Calendar calendar = Calendar.getInstance(Locale.getDefault());
					calendar.setTime(date);
					// Calendar.MONTH is zero-based, hence the +1.
					dayAgo = String.format("%d/%d/%d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),
							calendar.get(Calendar.DATE));
				} else {
					dayAgo = formatDaysAgo(interValue);
				}
			}

		}
		return dayAgo;
	}

	private static String formatDaysAgo(long interval) {
		StringBuffer sb = new StringBuffer();
		if (interval <= MILLS_OF_MONTH) {
			// Counts whole 24-hour blocks back from now, not calendar days: 47 hours ago gives day
			// 1, "昨天", even if two calendar dates apart. An interval more than one day in the
			// future gives a negative day, which matches no branch and yields "".
			int day = (int) (interval / MILLS_OF_DAY);
			if (day == 0) {
				sb.append("今天");
			} else if (day == 1) {
				sb.append("昨天");
			} else if (day == 2) {
				sb.append("前天");
			} else if (day > 2) {
				sb.append(String.format("%d天前", day));
			}
		}
		return sb.toString();
	}
}
