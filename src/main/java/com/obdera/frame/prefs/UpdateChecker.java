package com.obdera.frame.prefs;

import com.obdera.frame.cache.ApiCache;

/**
 * Name under which some callers reach the fetch-time record; see {@link ApiCache}.
 */
public class UpdateChecker {

	public static boolean needUpdate(int days, String key) {
		return ApiCache.isUpdateCache(days, key);
	}

}
