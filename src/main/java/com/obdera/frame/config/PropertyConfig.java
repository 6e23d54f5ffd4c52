package com.obdera.frame.config;

/**
 * Name under which some callers reach the settings reader; see {@link ConfigManager}.
 */
public class PropertyConfig extends ConfigManager {
	private PropertyConfig() {
	}
}
