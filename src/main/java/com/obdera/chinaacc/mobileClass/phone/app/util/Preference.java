/*
 * Keeps a lazily created singleton over the inherited mSP preference store, with the key names the
 * app saves settings under and typed save and get helpers. Each save opens an editor, writes one
 * value and commits before returning, and each get returns the caller's default when the key is
 * absent. readPrivateKey prefers a stored key and otherwise reads a configuration property.
 * destroy clears the singleton, so the next getInstance_2 builds a fresh instance.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.SharedPreferences;

import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.AppPreference;

public class Preference extends AppPreference {

	protected static Preference instance;
	/**
	 * CHROMINANCE and SETTING_CHROMINANCE hold the same key, so both read and write one stored
	 * value.
	 */
	public static final String CHROMINANCE = "chrominance";
	public static final String SETTING_PAPER_TEXT_SIZE = "paper_text_size";
	public static final String SETTING_BACKGROUND_COLOR = "background_color";
	public static final String SETTING_PLAY_HD = "play_video_type";
	public static final String SETTING_DOWNLOAD_HD = "download_video_type";
	public static final String SETTING_DOWN_IN_WIFI = "downloadcheck";
	public static final String SETTING_PLAY_IN_WIFI = "playcheck";
	public static final String SETTING_PLAY_STATE = "mediacheck";
	public static final String SETTING_DOWNLOAD_STATE = "downloadmediacheck";
	public static final String SETTING_DOWNLOAD_PATH = "downloadpath";
	public static final String VERSION_CODE = "VERSION_CODE";
	public static final String SETTING_PLAY_SPEED = "Play_speed";
	public static final String SETTING_USE_SYS_PLAYER = "isUseSysMediaPlayer";
	public static final String SETTING_DISTURB_START = "readDisturbCheck";
	public static final String SETTING_PLUG_IS_DOWN = "is_down";// 插件是否需要下载
	public static final String SETTING_RECEIVE_MSG = "is_receive_msg";
	public static final String SETTING_CHROMINANCE = "chrominance";

	/**
	 * These keys are not final, so assigning one changes the key for every caller. Several share
	 * strings with the constants above: downloadcheck, downloadmediacheck and downloadpath each
	 * appear twice.
	 */
	public static String PREFERENCE_LAST_UID = "uid";
	public static String PREFERENCE_LAST_SUBJECTID = "subjectid";
	public static String PREFERENCE_LAST_NAME = "PREFERENCE_LAST_NAME";
	public static String PREFERENCE_PLAY_IN_WIFI = "PREFERENCE_PLAY_IN_WIFI";
	public static String PREFERENCE_DOWNLOAD_IN_WIFI = "downloadcheck";
	public static String PREFERENCE_PLAY_MODE = "PREFERENCE_PLAY_MODE";
	public static String PREFERENCE_DOWNLOAD_MODE = "downloadmediacheck";
	public static String PREFERENCE_DOWNLOAD_PATH = "downloadpath";
	public static String PREFERENCE_PRIVATE_KEY = "privateKey";
	public static String PREFERENCE_LAST_LOGINTIME = "lastlogintime";
	public static String PREFERENCE_LAST_LOGIN = "lastlogin";

	/**
	 * Returns the same object as getInstance_2, typed as the base class.
	 */
	public static AppPreference getInstance() {
		return Preference.getInstance_2();
	}

	/**
	 * Creates the instance on the first call, and again after destroy has cleared it.
	 */
	public static Preference getInstance_2() {
		if (instance == null) {
			instance = new Preference();
		}
		return instance;
	}

	public void saveLong(String key, long l) {
		SharedPreferences.Editor ed = mSP.edit();
		ed.putLong(key, l);
		// commit writes synchronously and reports success, but that result is ignored here and in
		// the other save methods.
		ed.commit();
	}

	public long getLong(String key, long defaultlong) {
		return mSP.getLong(key, defaultlong);
	}

	public void saveBoolean(String key, boolean bool) {

		SharedPreferences.Editor ed = mSP.edit();
		ed.putBoolean(key, bool);
		ed.commit();
	}

	public boolean getBoolean(String key, boolean defaultboolean) {
		return mSP.getBoolean(key, defaultboolean);
	}

	public void saveInt(String key, int value) {
		SharedPreferences.Editor ed = mSP.edit();
		ed.putInt(key, value);
		ed.commit();
	}

	public int getInt(String key, int defaultInt) {
		return mSP.getInt(key, defaultInt);
	}

	public String getString(String key, String defaultStr) {
		return mSP.getString(key, defaultStr);
	}

	public void saveString(String key, String value) {
		SharedPreferences.Editor ed = mSP.edit();
		ed.putString(key, value);
		ed.commit();
	}

	public void remove(String key) {
		SharedPreferences.Editor ed = mSP.edit();
		ed.remove(key);
		ed.commit();
	}

	public String readPrivateKey() {
		// 从preferece中获取私钥，没有的话就从配置文件中获取
		String defaultKey = BaseConfig.getInstance().getConfig()
				.getProperty("PERSONAL_KEY5", "YOUR_PERSONAL_KEY");
		// A value stored under privateKey wins, and the PERSONAL_KEY5 configuration property is
		// only the fallback.
		return getString(PREFERENCE_PRIVATE_KEY, defaultKey);
	}

	public void destroy() {
		// Only the static reference is cleared, so objects already handed out keep working on
		// their own store.
		instance = null;
	}

}
