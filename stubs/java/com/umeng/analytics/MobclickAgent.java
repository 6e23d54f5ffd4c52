/*
 * Stand-in for the usage-statistics library (com.umeng.analytics.MobclickAgent), which no registry
 * serves. It only counts the screens resumed and paused; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static int resumed;
	private static int paused;

	public static synchronized void onResume(Context context) {
		resumed++;
	}

	public static synchronized void onPause(Context context) {
		paused++;
	}

	/** Stand-in only: "resumed/paused" counts. */
	public static synchronized String state() {
		return resumed + "/" + paused;
	}
}
