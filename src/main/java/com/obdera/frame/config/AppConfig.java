package com.obdera.frame.config;

/**
 * Name under which some callers reach the settings reader; see {@link ConfigManager}.
 */
public class AppConfig extends ConfigManager {
	/** The device id read once at start (ModelApplication). */
	public static String deviceId;

	private AppConfig() {
	}
}
