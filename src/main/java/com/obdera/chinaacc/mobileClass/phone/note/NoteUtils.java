/*
 * Helpers for notes. One wraps a user id and a video list into a JSON map; the other turns a
 * yyyy-MM-dd HH:mm:ss timestamp into a relative day label, or into a plain date for older entries.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.bean.VideoIDs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 笔记工具集
 */
public class NoteUtils {
	public static String buildVideoListJson(ArrayList<VideoIDs> videoList,
			String uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		// The key is sent exactly as spelled.
		map.put("vidoeList", videoList);
		return JsonSerializer.mapToJson(map);
	}

	/**
	 * 格式化相对时差
	 */
	public static String formatRelativeTime(String modifyTime) {
		// An unparseable string also yields "", because createDate then stays null.
		if (modifyTime == null || modifyTime.length() == 0) {
			return "";
		}

		Date createDate = null;
		long c = 0;
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		String time;
		try {
			createDate = format.parse(modifyTime);
			c = new Date().getTime() - createDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (createDate != null) {
			// 30 days is 2,592,000,000 ms; older notes show year/month/day without zero padding,
			// so a March entry shows month 3, since Calendar months start at 0.
			if (c > 1000L * 60 * 60 * 24 * 30) { // 大于一个月只显示日期
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				cal.setTime(createDate);
				time = String
						.format("%d/%d/%d", cal.get(Calendar.YEAR),
								cal.get(Calendar.MONTH) + 1,
								cal.get(Calendar.DAY_OF_MONTH));
			} else {
				time = formatDaysAgo(c);
			}
		} else {
			time = "";
		}

		return time;
	}

	/**
	 * 格式化时差
	 */
	private static String formatDaysAgo(long ms) {
		StringBuffer text = new StringBuffer();
		if (ms > 1000L * 60 * 60 * 24 * 30) {
			return text.toString();
		}

		// Days are truncated: 47 hours gives 1, which prints as 昨天. A time up to a day in the
		// future gives 0, which prints as 今天, and further in the future gives a negative count,
		// which prints as an empty string.
		int days = (int) (ms / (1000 * 60 * 60 * 24));
		if (days == 0) {
			text.append("今天");
		} else if (days == 1) {
			text.append("昨天");
		} else if (days == 2) {
			text.append("前天");
		} else if (days > 2) {
			text.append(String.format("%d天前", days));
		}

		return text.toString();
	}
}
