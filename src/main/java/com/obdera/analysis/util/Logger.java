/*
 * Forwards tagged messages to android.util.Log at four levels, each only when BuildConfig.DEBUG is
 * true, so builds with that flag false log nothing through it.
 */
package com.obdera.analysis.util;

import android.util.Log;

import com.obdera.frame.log.BuildConfig;

/**
 * 类说明：日志类，仅在调试版本输出
 * 
 */
public class Logger {

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

}
