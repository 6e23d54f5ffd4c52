package com.obdera.frame.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdera.frame.config.ConfigManager;

/**
 * The app's one SharedPreferences store (the default preferences of the application). Every
 * preference class of the framework and the app (config.Preference, prefs.Preference,
 * request.FramePreference, config.BasePreference, app util.Preference) reads and writes here.
 */
public class AppPreference {

	/** Key of the cached run-time info (network#seconds, comma separated). */
	public static final String KEY_APP_RUN = "apprun";
	public static final String KEY_LAST_UID = "lastuid";
	public static final String KEY_MID_TYPE = "midtype";

	private static AppPreference instance;

	protected SharedPreferences mSP;

	protected AppPreference() {
		Context context = ConfigManager.getContext();
		mSP = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static AppPreference getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	public String read(String key) {
		return mSP.getString(key, "");
	}

	public void write(String key, String value) {
		mSP.edit().putString(key, value).commit();
	}

	public void writeString(String key, String value) {
		write(key, value);
	}

	public String getString(String key, String def) {
		return mSP.getString(key, def);
	}

	public void putString(String key, String value) {
		write(key, value);
	}

	public long getLong(String key, long def) {
		return mSP.getLong(key, def);
	}

	public void putLong(String key, long value) {
		mSP.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return mSP.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		mSP.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int def) {
		return mSP.getInt(key, def);
	}

	public void putInt(String key, int value) {
		mSP.edit().putInt(key, value).commit();
	}

	public void writeAppRun(String info) {
		write(KEY_APP_RUN, info);
	}

	public String readAppRun() {
		return read(KEY_APP_RUN);
	}

	public String readLastUID() {
		return read(KEY_LAST_UID);
	}

	/** Kind of the device id sent as "mid": 1 IMEI, 2 ANDROID_ID, 3 generated (see PhoneUtil). */
	public String getMidType() {
		return getString(KEY_MID_TYPE, "");
	}
}
