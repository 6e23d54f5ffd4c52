package com.obdera.frame.config;

import com.obdera.frame.db.AppPreference;

/**
 * The framework's view of the one preference store: app usage time, cached run-time info and the
 * member-level (union id) upload flag.
 */
public class Preference extends AppPreference {

	public static final String KEY_USED_TIME = "usedtime";
	public static final String KEY_LARGESS = "islargess";

	private static Preference instance;

	protected Preference() {
	}

	public static Preference getInstance() {
		if (instance == null) {
			instance = new Preference();
		}
		return instance;
	}

	/** Seconds the screens have been shown in total. */
	public static long getUsedTime() {
		return getInstance().getLong(KEY_USED_TIME, 0L);
	}

	public static void setUsedTime(long seconds) {
		getInstance().putLong(KEY_USED_TIME, seconds);
	}

	/** Whether the union (member level) id still has to be uploaded; true until an upload succeeds. */
	public static boolean needUploadMemberLevel() {
		return getInstance().getBoolean(KEY_LARGESS, true);
	}

	public static void setLargess(boolean largess) {
		getInstance().putBoolean(KEY_LARGESS, largess);
	}

	public static void setRunTimeInfo(String info) {
		getInstance().writeAppRun(info);
	}

	public static String getRunTimeInfo() {
		return getInstance().readAppRun();
	}
}
