/*
 * Click handler that asks the player activity it was built with to show its controls, keeping no
 * state besides that activity reference.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Shows the player controls of {@link CourseClassNewActivity}.
 */
class ControlsToggleClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	ControlsToggleClickListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showControls();
	}
}
