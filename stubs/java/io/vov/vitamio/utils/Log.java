/*
 * Stand-in for io.vov.vitamio.utils.Log (the Vitamio library's logger), which no registry serves: it writes
 * to android.util.Log.
 */
package io.vov.vitamio.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
