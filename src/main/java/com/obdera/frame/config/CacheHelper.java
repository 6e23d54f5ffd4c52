package com.obdera.frame.config;

import com.obdera.frame.cache.ApiCache;

/**
 * Name under which some callers reach the fetch-time record; see {@link ApiCache}.
 */
public class CacheHelper {

	public static boolean needUpdate(int days, String key) {
		return ApiCache.isUpdateCache(days, key);
	}

}
