/*
 * Switches the history screen to the course tab by setting tabIndex to 0, highlighting the left
 * button and resetting the right one, then reloading history. tabIndex is set before loadHistory,
 * and the handler compares each result code with tabIndex to decide which list to accept.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

class CourseHistoryScopeAllListener implements android.view.View.OnClickListener {

	final CourseHistoryActivity activity;

	CourseHistoryScopeAllListener(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.tabIndex = 0;
		activity.examButton
				.setBackgroundResource(R.drawable.mycourse_scopebar_right_normal);
		activity.examButton.setTextColor(Color.parseColor("#2E7EF6"));
		activity.courseButton
				.setBackgroundResource(R.drawable.mycourse_scopebar_left_highlight);
		activity.courseButton.setTextColor(Color.parseColor("#FFFFFF"));
		activity.loadHistory();
	}
}
