package com.obdera.frame.cache;

import com.obdera.frame.cache.ApiCache;

/**
 * Name under which some callers reach the fetch-time record; see {@link ApiCache}.
 */
public class CacheTimer {

	public static boolean isExpired(int days, String key) {
		return ApiCache.isUpdateCache(days, key);
	}

	public static void update(String key) {
		ApiCache.setNowCacheFlag(key);
	}
}
