package com.obdera.frame.common;

/**
 * Values kept for the running app. cryptKey caches the device key (PhoneUtil.getCryptKey); it is
 * null until first used.
 */
public class Global {

	public static String cryptKey;
}
