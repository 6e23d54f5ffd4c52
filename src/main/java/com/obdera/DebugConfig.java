package com.obdera;

/**
 * Build switch: true in debug builds, where analytics are not reported.
 */
public class DebugConfig {

	public static boolean isDebug = com.obdera.frame.log.BuildConfig.DEBUG;
}
