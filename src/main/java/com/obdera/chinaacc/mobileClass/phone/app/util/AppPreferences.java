/*
 * Stores app settings in the SharedPreferences object inherited from BasePreference, through one
 * lazily created instance. Each typed put method opens an editor, writes one value and commits
 * synchronously, so the value is on disk when the method returns. The get methods pass the
 * caller's default through unchanged. The public static key names are strings for those generic
 * methods. The named accessors further down use their own fixed keys, such as h5, adv and
 * token_new.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.SharedPreferences;

import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.config.BasePreference;

public class AppPreferences extends BasePreference {

    /**
     * These key names are public and static but not final, so any code can reassign them, which
     * changes where later reads and writes go.
     */
    public static String uidKey = "uid";
    public static String subjectIdKey = "subjectid";
    public static String downloadCheckKey = "downloadcheck";
    public static String downloadMediaCheckKey = "downloadmediacheck";
    public static String downloadPathKey = "downloadpath";
    public static String privateKeyName = "privateKey";
    public static String lastLoginTimeKey = "lastlogintime";
    public static String lastLoginKey = "lastlogin";
    public static String playInWifiKey = "PREFERENCE_PLAY_IN_WIFI";
    public static String playModeKey = "PREFERENCE_PLAY_MODE";
    public static String lastNameKey = "PREFERENCE_LAST_NAME";

    /**
     * getInstance builds an AppPreferences only while this is null, so a value assigned here
     * beforehand is returned as is.
     */
    protected static AppPreferences instance;

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // commit writes synchronously and reports success as a boolean. That result is ignored
        // here and in every setter in this class.
        editor.commit();
    }

    @Override
    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPrivateKey() {
        // The default is read from the PERSONAL_KEY5 config property, with a fixed fallback string
        // when the property is absent. A stored privateKey entry takes precedence over both.
        String defKey = BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY5", "PRIVATE_KEY_PLACEHOLDER");
        return getString(privateKeyName, defKey);
    }

    /**
     * The key the request signatures are made with: the private key.
     */
    public String getTimeKey() {
        return getPrivateKey();
    }

    public boolean isUseRgbDisplay() {
        // Stays false until setUseRgbDisplay stores a value under the same use_rgb_display key.
        return preferences.getBoolean("use_rgb_display", false);
    }

    public void setAdv(String adv) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adv", adv);
        editor.commit();
    }

    public String getH5() {
        // Empty string until setH5 has stored a value; getAdv, getTokenNew and getLongtimeNew
        // behave the same way for their keys.
        return preferences.getString("h5", "");
    }

    public void setH5(String h5) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("h5", h5);
        editor.commit();
    }

    public String getAdv() {
        return preferences.getString("adv", "");
    }

    public void setTokenNew(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token_new", token);
        editor.commit();
    }

    public String getTokenNew() {
        return preferences.getString("token_new", "");
    }

    public void setLongtimeNew(String longtime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("longtime_new", longtime);
        editor.commit();
    }

    public String getLongtimeNew() {
        return preferences.getString("longtime_new", "");
    }

    /**
     * Stored as a string under token_timeout_new, like the other new-token values.
     */
    public void setTokenTimeoutNew(String timeout) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token_timeout_new", timeout);
        editor.commit();
    }

    public void setUseRgbDisplay(boolean useRgbDisplay) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("use_rgb_display", useRgbDisplay);
        editor.commit();
    }

    public void setUsername(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", name);
        editor.commit();
    }

    public String getUsername() {
        return preferences.getString("username", "");
    }

    public int getChrominance() {
        // -1 means nothing is stored. No method in this class writes chrominance, so only putInt
        // with that key sets it.
        return preferences.getInt("chrominance", -1);
    }

    public void setCourseExplan(String explan) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CourseExplan", explan);
        editor.commit();
    }

    public String getCourseExplan() {
        return preferences.getString("CourseExplan", "");
    }
}
