package com.obdera.lib.utils;

import com.obdera.frame.util.DownloadUtil;

/**
 * Name under which the older classes download images; see {@link DownloadUtil}.
 */
public class ImageUtil extends DownloadUtil {
}
