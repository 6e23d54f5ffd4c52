package com.obdera.frame.config;

import android.content.SharedPreferences;

import com.obdera.frame.db.AppPreference;

/**
 * Base of the app's AppPreferences: the same store as {@link AppPreference}, under the field name
 * preferences.
 */
public class BasePreference extends AppPreference {

	protected SharedPreferences preferences;

	protected BasePreference() {
		preferences = mSP;
	}

	/** Stores a text value (e.g. the time of the last sync) under the key. */
	public void save(String key, String value) {
		putString(key, value);
	}
}
