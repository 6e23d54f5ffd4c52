package com.obdera.frame.util;

/**
 * Name under which some callers reach the string and file helper; see {@link FileUtil}.
 */
public class FileTool extends FileUtil {
}
