package com.obdera.frame.cache;

import com.obdera.frame.db.AppPreference;

/**
 * Remembers when the data behind a key (usually interface name plus an id) was last fetched, in
 * the one preference store, and tells whether it is due again: isUpdateCache(days, key) is true
 * when nothing is recorded for the key or the record is at least that many days old (or lies in
 * the future, e.g. after the clock was set back).
 */
public class ApiCache {

	private static final String PREFIX = "cache_time_";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static boolean isUpdateCache(int days, String key) {
		long last = AppPreference.getInstance().getLong(PREFIX + key, 0L);
		if (last <= 0) {
			return true;
		}
		long now = System.currentTimeMillis();
		return now < last || now - last >= days * DAY_MILLIS;
	}

	/** Records now as the fetch time of the key. */
	public static void setNowCacheFlag(String key) {
		AppPreference.getInstance().putLong(PREFIX + key, System.currentTimeMillis());
	}
}
