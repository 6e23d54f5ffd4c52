package com.obdera.frame.crypto;

/**
 * Name under which some callers reach the app's hash; see {@link HashUtil}.
 */
public class DigestUtil {

	public static String digest(String source) {
		return HashUtil.md5(source);
	}
}
