/*
 * A singleton that passes the alias, the tags and a daily receiving window to the JPush SDK, and
 * that is itself the callback logging the alias/tag result code.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送别名、标签和推送时段的设置
 */
public class JPushUtil implements TagAliasCallback {
	private static JPushUtil instance;

	public static synchronized JPushUtil getInstance() {
		if (instance == null) {
			instance = new JPushUtil();
		}
		return instance;
	}

	public void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags, this);
	}

	/** 每天 startHour 到 endHour 点之间接收推送 */
	public void setPushTime(Context context, int startHour, int endHour) {
		Set<Integer> days = new HashSet<Integer>();
		// Adding 0 through 6 selects all seven days, so the hour window applies on every day of
		// the week.
		for (int i = 0; i < 7; i++) {
			days.add(i);
		}
		JPushInterface.setPushTime(context, days, startHour, endHour);
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// Only logs the result; a failed setting is not retried here.
		Log.v("jpush", "alias/tags result " + code + " alias=" + alias + " tags=" + tags);
	}
}
