package com.obdera.frame.log;

/**
 * Whether the send-log functions (shake to upload) are on; switched with the debug toggle of the
 * help settings.
 */
public class LogConfig {

	public static boolean enabled = BuildConfig.DEBUG;
}
