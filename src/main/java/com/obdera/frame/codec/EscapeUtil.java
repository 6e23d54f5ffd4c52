package com.obdera.frame.codec;

import com.obdera.lib.crypto.Encoder;

/**
 * Name under which some callers reach the JavaScript escape/unescape; see {@link Encoder}.
 */
public class EscapeUtil {

	public static String escape(String src) {
		return Encoder.escape(src);
	}

	public static String unescape(String src) {
		return Encoder.unescape(src);
	}
}
