package com.obdera.lib.utils;

import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FormatUtil;

/**
 * Player times: getString(seconds) gives "HH:MM:SS", getSecond the seconds of such a text (see
 * {@link FormatUtil}); getCurrentDate the current time (see {@link DateUtil}), getTimemillisecond
 * the current time in milliseconds.
 */
public class TimeUtil {

	public static String getString(long seconds) {
		return FormatUtil.formatTime(seconds);
	}

	public static int getSecond(String text) {
		return FormatUtil.parseDuration(text);
	}

	/** The current time in milliseconds. */
	public static long getTimemillisecond() {
		return System.currentTimeMillis();
	}

	public static String getCurrentDate() {
		return DateUtil.getCurrentDate();
	}
}
