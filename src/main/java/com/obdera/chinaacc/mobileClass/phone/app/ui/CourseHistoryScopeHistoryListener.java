/*
 * Switches the history screen to the exam tab by setting tabIndex to 1, highlighting the right
 * button and resetting the left one, then reloading history. tabIndex is set before loadHistory,
 * and the handler compares each result code with tabIndex to decide which list to accept.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

class CourseHistoryScopeHistoryListener implements
		android.view.View.OnClickListener {

	final CourseHistoryActivity activity;

	CourseHistoryScopeHistoryListener(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.tabIndex = 1;
		activity.examButton
				.setBackgroundResource(R.drawable.mycourse_scopebar_right_highlight);
		activity.examButton.setTextColor(Color.parseColor("#FFFFFF"));
		activity.courseButton
				.setBackgroundResource(R.drawable.mycourse_scopebar_left_normal);
		activity.courseButton.setTextColor(Color.parseColor("#2E7EF6"));
		activity.loadHistory();
	}
}
