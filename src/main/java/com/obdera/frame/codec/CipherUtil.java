package com.obdera.frame.codec;

import com.obdera.frame.crypto.CryptoUtil;

/**
 * Name under which the paper reader reaches the app's text cipher; see {@link CryptoUtil}.
 */
public class CipherUtil {

	public static String decrypt(String key, String encrypted) {
		return CryptoUtil.decrypt(key, encrypted);
	}
}
