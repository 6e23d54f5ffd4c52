package com.obdera.frame.config;

import com.obdera.frame.db.AppPreference;

/**
 * Keeps the id of the user who logged in last, in the preference store (read back through
 * {@link SessionInfo#getUid()} and AppPreference.readLastUID()).
 */
public class UserState {

	public static void setUid(String uid) {
		AppPreference.getInstance().write(AppPreference.KEY_LAST_UID, uid);
	}
}
