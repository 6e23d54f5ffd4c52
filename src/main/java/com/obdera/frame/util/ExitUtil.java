package com.obdera.frame.util;

import android.app.Activity;

import com.obdera.frame.activity.BaseApplication;

/**
 * Leaves the app: closes every open screen the application's ActivityManager holds, then the
 * given one.
 */
public class ExitUtil {

	public static void exit(Activity activity) {
		if (activity.getApplication() instanceof BaseApplication) {
			((BaseApplication) activity.getApplication()).getActivityManager().finishAll();
		}
		activity.finish();
	}
}
