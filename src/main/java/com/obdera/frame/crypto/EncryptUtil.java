package com.obdera.frame.crypto;

/**
 * Name under which some callers reach the app's hash; see {@link HashUtil}.
 */
public class EncryptUtil {

	public static String encrypt(String source) {
		return HashUtil.md5(source);
	}
}
