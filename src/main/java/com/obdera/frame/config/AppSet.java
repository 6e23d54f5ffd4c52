package com.obdera.frame.config;

/**
 * Name under which some callers reach the settings reader; see {@link ConfigManager}.
 */
public class AppSet extends ConfigManager {
	private AppSet() {
	}
}
