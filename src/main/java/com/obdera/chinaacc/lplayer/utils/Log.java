/*
 * Wraps android.util.Log under one fixed tag with printf-style formatting. The i and d methods log
 * only while PlayerConfig.enabled is true, and both e methods always log. When a format string
 * names more arguments than were passed, that exception is logged and the raw format string is
 * written instead. Other formatting exceptions reach the caller.
 */
package com.obdera.chinaacc.lplayer.utils;

import com.obdera.baseplayer.PlayerConfig;

import java.util.MissingFormatArgumentException;

public class Log {
	public static final String TAG = "cdel-player";

	public static void i(String format, Object... args) {
		try {
			if (PlayerConfig.enabled)
				android.util.Log.i(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			android.util.Log.e(TAG, "vitamio.Log", e);
			android.util.Log.i(TAG, format);
		}
	}

	public static void d(String format, Object... args) {
		try {
			if (PlayerConfig.enabled)
				android.util.Log.d(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			android.util.Log.e(TAG, "vitamio.Log", e);
			android.util.Log.d(TAG, format);
		}
	}

	public static void e(String format, Object... args) {
		try {
			android.util.Log.e(TAG, String.format(format, args));
		} catch (MissingFormatArgumentException e) {
			android.util.Log.e(TAG, "vitamio.Log", e);
			android.util.Log.e(TAG, format);
		}
	}

	public static void e(String msg, Throwable t) {
		android.util.Log.e(TAG, msg, t);
	}
}
