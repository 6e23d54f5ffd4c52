package com.obdera.frame.util;

/**
 * Name under which some callers reach the storage state; see {@link DirUtil}.
 */
public class SdCardUtil extends DirUtil {
}
