package com.obdera.lib.crypto;

import com.obdera.frame.crypto.HashUtil;

/**
 * Name under which the older classes reach the app's hash; see {@link HashUtil}: getMD5 is the
 * lowercase MD5, getMD5Asp the uppercase one, md54Picture the truncated one.
 */
public class MD5 {

	public static String getMD5(String source) {
		return HashUtil.md5(source);
	}

	public static String getMD5Asp(String source) {
		return HashUtil.digestAlternate(source);
	}

	public static String md54Picture(String source, int len) {
		return HashUtil.truncatedHash(source, len);
	}
}
