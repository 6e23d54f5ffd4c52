/*
 * Keeps the app's login state in static fields shared across the process. The uid, subject id and
 * user name are written to Preference storage on every set and read back from it on every get,
 * with the static field passed as the fallback. The sid, the login flag and the update-check flag
 * live only in memory. The token, user id, course id, session and logged-in methods delegate to
 * these, and reset clears both stored and in-memory values.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;

/**
 * APP全局变量在这里
 */
public class AppSettings {

	private static String uid = "";
	private static String sid = "";
	private static String subjectId = "";// 用户当前辅导班的科目ID
	private static boolean isLogin = false;// 是否登录了app客户端

	private static boolean isUpdate = false;// 是否检查过更新了,false为没有检查过更新

	
	/**
	 * Reads the saved value under PREFERENCE_LAST_UID on each call; the static uid is only the
	 * default handed to that read.
	 */
	public static String getUid() {
		return Preference.getInstance_2().getString(
				Preference.PREFERENCE_LAST_UID, uid);
	}

	public static void setUid(String uid) {
		AppSettings.uid = uid;
		Preference.getInstance_2().saveString(
				Preference.PREFERENCE_LAST_UID, uid);
	}

	public static String getSid() {
		// Unlike uid, sid is never written to Preference here, so it is empty again after a
		// process restart until setSid runs.
		return sid;
	}

	public static void setSid(String sid) {
		AppSettings.sid = sid;
	}

	public static String getSubjectId() {
		return Preference.getInstance_2().getString(
				Preference.PREFERENCE_LAST_SUBJECTID, subjectId);
	}

	public static void setSubjectId(String subjectid) {
		AppSettings.subjectId = subjectid;
		Preference.getInstance_2().saveString(
				Preference.PREFERENCE_LAST_SUBJECTID, subjectid);
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin() {
		return isLogin;
	}

	public static void setLogin(boolean isLogin) {
		AppSettings.isLogin = isLogin;
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	public static void setLoggedIn(boolean isLogin) {
		setLogin(isLogin);
	}

	/**
	 * The token the requests carry is the user's uid.
	 */
	public static String getToken() {
		return getUid();
	}

	public static void setToken(String uid) {
		setUid(uid);
	}

	/**
	 * The user id that the requests send as courseID is the current subject id.
	 */
	public static String getUserId() {
		return getSubjectId();
	}

	public static void setUserId(String subjectId) {
		setSubjectId(subjectId);
	}

	/**
	 * Returns the same stored subject id as getUserId.
	 */
	public static String getCourseId() {
		return getSubjectId();
	}

	/**
	 * The session name is the user name.
	 */
	public static String getSession() {
		return getUserName();
	}

	public static void setSession(String username) {
		setUserName(username);
	}

	public static void clearUser() {
		reset();
	}

	/**
	 * 是否检查过更新
	 */
	public static boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * 设置是否检查过更新
	 */
	public static void setUpdate(boolean isUpdate) {
		AppSettings.isUpdate = isUpdate;
	}

	public static void setUserName(String username) {
		Preference.getInstance_2().saveString(
				Preference.PREFERENCE_LAST_NAME, username);
	}

	public static String getUserName() {
		return Preference.getInstance_2().getString(
				Preference.PREFERENCE_LAST_NAME, "");
	}
	
	/**
	 * 退出登录
	 */
	public static void reset() {
		// The key is built from the current uid, so uid 123 gives key 123sid; this line must run
		// before setUid("") below, or the key would be just sid.
		Preference.getInstance_2().saveString(getUid()+"sid", "");
		Preference.getInstance_2().saveInt(
				Preference.PREFERENCE_LAST_LOGIN, 0);
		setLogin(false);
		setSid("");
		setSubjectId("");
		setUid("");
		setUserName("");
	}
}
