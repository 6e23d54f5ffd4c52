package com.obdera.frame.util;

import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text; see {@link FileUtil#readStream}.
 */
public class StreamUtil {

	public static String readString(InputStream in) {
		return FileUtil.readStream(in);
	}
}
