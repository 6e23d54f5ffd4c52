/*
 * Click listener that closes the handout screen by finishing its activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class CoursePaperBackListener implements android.view.View.OnClickListener {

	final CoursePaperActivity activity;

	CoursePaperBackListener(CoursePaperActivity coursePaperActivity) {
		activity = coursePaperActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
