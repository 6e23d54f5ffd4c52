package com.obdera.frame.util;

/**
 * Name under which some callers reach the device and app facts; see {@link PhoneUtil}.
 */
public class AppUtil extends PhoneUtil {

	/**
	 * Whether the service of the given class runs, among the first maxNum running services.
	 */
	public static boolean serviceIsStart(String className, android.content.Context context,
			int maxNum) {
		android.app.ActivityManager manager = (android.app.ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		for (android.app.ActivityManager.RunningServiceInfo info : manager
				.getRunningServices(maxNum)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
