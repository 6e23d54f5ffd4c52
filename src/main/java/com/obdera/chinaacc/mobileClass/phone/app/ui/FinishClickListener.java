/*
 * Closes CourseClassNewActivity on any click, whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	FinishClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	};
