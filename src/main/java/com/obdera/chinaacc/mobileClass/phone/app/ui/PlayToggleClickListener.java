package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	PlayToggleClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
			// Clicks are ignored while the point has video (hasVideoUrls); only without one is the side paper toggled.
			if(!activity.hasVideoUrls){
				activity.toggleSidePaper();
			}
	}
   };
