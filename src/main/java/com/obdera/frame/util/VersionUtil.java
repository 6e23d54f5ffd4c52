package com.obdera.frame.util;

/**
 * Name under which some callers reach the device and app facts; see {@link PhoneUtil}.
 */
public class VersionUtil extends PhoneUtil {
}
