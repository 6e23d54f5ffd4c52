/*
 * Stand-in for the push service's client library (cn.jpush.android.api.JPushInterface), which no
 * registry serves. It keeps the alias, tags, push hours and the stopped flag that the app hands it,
 * so that they can be checked; it has no push server. Messages reach the app as the real service
 * delivers them: a broadcast with ACTION_MESSAGE_RECEIVED and the EXTRA_* values below.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String alias;
	private static Set<String> tags = Collections.emptySet();
	private static Set<Integer> pushDays = Collections.emptySet();
	private static int startHour = 0;
	private static int endHour = 23;
	private static boolean stopped;
	private static int resumedActivities;

	public static synchronized void onResume(Activity activity) {
		resumedActivities++;
	}

	public static synchronized void onPause(Activity activity) {
		resumedActivities--;
	}

	public static synchronized void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
			TagAliasCallback callback) {
		alias = newAlias;
		tags = newTags == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(newTags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static synchronized void setPushTime(Context context, Set<Integer> days, int start, int end) {
		pushDays = days == null ? Collections.<Integer>emptySet() : new LinkedHashSet<Integer>(days);
		startHour = start;
		endHour = end;
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	/** Stand-in only: what the app last handed over, as "alias|tags|days|start-end|stopped|resumed". */
	public static synchronized String state() {
		return alias + "|" + tags + "|" + pushDays + "|" + startHour + "-" + endHour + "|" + stopped + "|"
				+ resumedActivities;
	}
}
