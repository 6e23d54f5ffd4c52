package com.obdera.frame.config;

import com.obdera.frame.db.AppPreference;

/**
 * The id of the user who logged in last ("" before any login); see {@link UserState}.
 */
public class SessionInfo {

	public static String getUid() {
		return AppPreference.getInstance().readLastUID();
	}
}
