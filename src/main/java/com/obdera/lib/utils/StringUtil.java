package com.obdera.lib.utils;

import com.obdera.frame.util.FileUtil;

/**
 * Name under which the older classes reach the string helper; see {@link FileUtil}.
 */
public class StringUtil extends FileUtil {
}
