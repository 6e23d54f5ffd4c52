package com.obdera.lib.util;

import com.obdera.frame.util.DirUtil;

/**
 * Name under which the download service reaches the storage root; see {@link DirUtil}.
 */
public class PathUtil extends DirUtil {
}
