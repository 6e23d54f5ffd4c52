package com.obdera.frame.config;

import com.obdera.frame.db.AppPreference;

/**
 * The run-time info waiting for upload ("network#seconds" entries joined by ","), kept in the
 * preference store. remove takes out the entries of an uploaded text and keeps those added since.
 */
public class UploadCache {

	public static void remove(String uploaded) {
		if (uploaded == null || uploaded.length() == 0) {
			return;
		}
		AppPreference pref = AppPreference.getInstance();
		String pending = pref.readAppRun();
		if (pending == null || pending.length() == 0) {
			return;
		}
		java.util.List<String> left = new java.util.ArrayList<String>(java.util.Arrays.asList(pending.split(",")));
		for (String entry : uploaded.split(",")) {
			left.remove(entry);
		}
		StringBuilder sb = new StringBuilder();
		for (String entry : left) {
			if (entry.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(entry);
		}
		pref.writeAppRun(sb.toString());
	}
}
