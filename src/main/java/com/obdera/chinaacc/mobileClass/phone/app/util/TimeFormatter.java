/*
 * Formats a count of seconds as HH:MM:SS, e.g. 125 gives 00:02:05 and 3725 gives 01:02:05. Zero or
 * a negative count gives 00:00:00, and 100 hours or more is capped at 99:59:59.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

public class TimeFormatter {

	/**
	 * @param duration
	 *            单位为秒
	 */
	public static String formatDuration(int duration) {
		String result;
		if (duration <= 0) {
			result = "00:00:00";
		} else if (duration / 60 < 60) {
			// 一小时以内
			int sec = duration % 60;
			int min = (duration - sec) / 60;
			result = "00:" + padTwoDigits(min) + ":" + padTwoDigits(sec);
		} else {
			int hour = duration / 3600;
			if (hour > 99) {
				result = "99:59:59";
			} else {
				int min = (duration - 3600 * hour) / 60;
				int sec = duration - 3600 * hour - 60 * min;
				result = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":"
						+ padTwoDigits(sec);
			}
		}
		return result;
	}

	public static String padTwoDigits(int digit) {
		// Only 0 to 9 are padded. Negatives and numbers with two or more digits come back
		// unchanged, e.g. -5 gives -5.
		if (digit < 10 && digit >= 0) {
			return "0" + Integer.toString(digit);
		} else {
			return "" + digit;
		}

	}

}
