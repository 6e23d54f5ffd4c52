package com.obdera.frame.crypto;

/**
 * Name under which some callers reach the app's text cipher; see {@link CryptoUtil}.
 */
public class CryptUtil {

	public static String decrypt(String key, String encrypted) {
		return CryptoUtil.decrypt(key, encrypted);
	}
}
