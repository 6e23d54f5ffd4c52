package com.obdera.frame.config;

import com.obdera.frame.cache.ApiCache;

/**
 * Name under which some callers reach the fetch-time record; see {@link ApiCache}.
 */
public class UpdateRecorder {


	public static void record(String key) {
		ApiCache.setNowCacheFlag(key);
	}
}
