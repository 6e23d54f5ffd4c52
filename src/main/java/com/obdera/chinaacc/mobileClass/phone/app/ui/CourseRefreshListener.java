package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * The title bar's left button of the course list: opens or closes the slide menu.
 */
class CourseRefreshListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseRefreshListener(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void onClick(View view) {
		activity.menuBar.getSlideView().toggle();
	}
}
