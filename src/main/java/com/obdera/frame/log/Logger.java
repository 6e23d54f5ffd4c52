package com.obdera.frame.log;

import android.util.Log;

/**
 * The framework's log. While debugMode is on, lines go to android.util.Log; while a
 * {@link LogHandler} is set, they are also written to the log file that LogViewer shows and
 * LogUploader sends. info/debug/warn/error and i/d/w/e/v/log are the same levels under the
 * names the callers use (log = info).
 */
public class Logger {

	public static boolean debugMode = BuildConfig.DEBUG;

	private static LogHandler handler;

	public static void setHandler(LogHandler logHandler) {
		handler = logHandler;
	}

	private static void write(int level, String tag, String msg) {
		String text = msg == null ? "null" : msg;
		if (debugMode) {
			Log.println(level, tag == null ? "Logger" : tag, text);
		}
		LogHandler h = handler;
		if (h != null) {
			h.publish(level, tag, text);
		}
	}

	public static void v(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	/** Debug line made with String.format; the format itself is written when the args don't fit. */
	public static void d(String tag, String format, Object... args) {
		String text;
		try {
			text = String.format(format, args);
		} catch (RuntimeException e) {
			text = format;
		}
		d(tag, text);
	}

	public static void debug(String tag, String format, Object... args) {
		d(tag, format, args);
	}

	public static void i(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void log(String tag, String msg) {
		i(tag, msg);
	}

	public static void w(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void warn(String tag, String msg) {
		w(tag, msg);
	}

	public static void e(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}
}
