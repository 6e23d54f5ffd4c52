package com.obdera.lib.utils;

import com.obdera.frame.util.DirUtil;

/**
 * Name under which the older classes reach the storage state; see {@link DirUtil}.
 */
public class SDCardUtil extends DirUtil {
}
