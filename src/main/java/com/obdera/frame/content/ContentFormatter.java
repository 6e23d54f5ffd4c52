package com.obdera.frame.content;

import com.obdera.frame.codec.TextCodec;

/**
 * Turns a stored lecture-note (paper) text into the html to show; see {@link TextCodec}.
 */
public class ContentFormatter {

	public static String format(String content) {
		return TextCodec.decode(content);
	}
}
