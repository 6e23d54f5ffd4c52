package com.obdera.lib.utils;

import com.obdera.frame.util.FileUtil;

import java.io.InputStream;

/**
 * Reads an xml (or any text) reply or file whole, as UTF-8 text, trimmed; null when reading fails.
 */
public class XmlUtil {

	public static String parseInputStream(InputStream in) {
		String text = FileUtil.readStream(in);
		return text == null ? null : text.trim();
	}
}
