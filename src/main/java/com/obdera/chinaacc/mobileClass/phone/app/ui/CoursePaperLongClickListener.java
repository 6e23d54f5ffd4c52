/*
 * Long-click listener that returns true for every press, which marks the long click as consumed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class CoursePaperLongClickListener implements
		android.view.View.OnLongClickListener {

	final CoursePaperActivity activity;

	CoursePaperLongClickListener(CoursePaperActivity coursePaperActivity) {
		activity = coursePaperActivity;
	}

	public boolean onLongClick(View view) {
		return true;
	}
}
