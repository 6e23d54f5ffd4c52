package com.obdera.frame.info;

import android.content.Context;

import com.obdera.frame.util.PhoneUtil;

/**
 * One line describing the app, for the log.
 */
public class AppInfo {

	public static String getInfo(Context context) {
		return "package=" + context.getPackageName() + ", version=" + PhoneUtil.getVersionName(context)
				+ ", code=" + PhoneUtil.getVersionCode(context) + ", appkey=" + PhoneUtil.getAppKey(context);
	}
}
