package com.obdera.frame.codec;

import com.obdera.lib.crypto.Encoder;

/**
 * Decodes a lecture-note (paper) text, which is stored JavaScript-escaped; see {@link Encoder}.
 */
public class TextCodec {

	public static String decode(String text) {
		return Encoder.unescape(text);
	}
}
