package com.obdera.frame.config;

import com.obdera.frame.cache.ApiCache;

/**
 * Name under which some callers reach the fetch-time record; see {@link ApiCache}.
 */
public class RefreshTimeUtil {

	public static boolean needsRefresh(int days, String key) {
		return ApiCache.isUpdateCache(days, key);
	}

	public static void saveRefreshTime(String key) {
		ApiCache.setNowCacheFlag(key);
	}
}
