package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Prepares {@link CourseClassNewActivity} for leaving and shows the exit dialog.
 */
class RetryClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	RetryClickListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Exit preparation runs before the dialog opens, even if the user then dismisses it.
		activity.pausePlayback();
		activity.showExitDialog();
	}
}
