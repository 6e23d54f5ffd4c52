/*
 * Sends info messages to Log.i while the level field is above zero, which its starting value
 * Log.ERROR is.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.util.Log;

public final class AppLog
{
	private static int logLevel = Log.ERROR;

	public static void info(String tag, String message)
	{
		if (logLevel > 0)
			Log.i(tag, message);
	}
}
