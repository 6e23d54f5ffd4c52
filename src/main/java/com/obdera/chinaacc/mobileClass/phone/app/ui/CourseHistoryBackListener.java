/*
 * Click listener that closes the course history screen by finishing its activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class CourseHistoryBackListener implements android.view.View.OnClickListener {

	final CourseHistoryActivity activity;

	CourseHistoryBackListener(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
