package com.obdera.frame.request;

import com.obdera.frame.db.AppPreference;

/**
 * Name under which the request classes reach the one preference store ({@link AppPreference}).
 */
public class FramePreference extends AppPreference {

	private static FramePreference instance;

	private FramePreference() {
	}

	public static FramePreference getInstance() {
		if (instance == null) {
			instance = new FramePreference();
		}
		return instance;
	}
}
