package com.obdera.frame.crypto;

/**
 * Name under which some callers reach the app's hash; see {@link HashUtil}.
 */
public class Md5Util {

	public static String md5(String source) {
		return HashUtil.md5(source);
	}
}
