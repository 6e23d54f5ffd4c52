package com.obdera.classroom.cdelplayer.paper;

import android.app.Activity;

/**
 * Keeps the lecture notes views of a player screen; made by the screen for its PaperForClass views.
 */
public class PaperManager {
	private final Activity activity;

	public PaperManager(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
}
