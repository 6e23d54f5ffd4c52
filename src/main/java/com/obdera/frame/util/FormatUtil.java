package com.obdera.frame.util;

import com.obdera.chinaacc.mobileClass.phone.app.util.TimeFormatter;

/**
 * Durations as "HH:MM:SS" (app.util.TimeFormatter.formatDuration) and back.
 */
public class FormatUtil {

	public static String formatSeconds(long seconds) {
		return TimeFormatter.formatDuration((int) seconds);
	}

	public static String formatTime(long seconds) {
		return TimeFormatter.formatDuration((int) seconds);
	}

	/**
	 * Seconds of a duration text: "HH:MM:SS", "MM:SS" or plain seconds; 0 when unreadable.
	 */
	public static int parseDuration(String text) {
		if (FileUtil.isEmpty(text)) {
			return 0;
		}
		try {
			int total = 0;
			for (String part : text.trim().split(":")) {
				total = total * 60 + Integer.parseInt(part.trim());
			}
			return total;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
