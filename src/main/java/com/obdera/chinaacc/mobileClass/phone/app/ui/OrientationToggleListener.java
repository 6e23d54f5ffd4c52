package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.res.Configuration;
import android.view.View;

/**
 * Applies the orientation layout of {@link CourseClassNewActivity} and,
 * in portrait, toggles the side paper and shows the controls.
 */
class OrientationToggleListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	OrientationToggleListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleFullScreen();
		// Without a resource only the layout switch happens.
		if (activity.hasVideoUrls) {
			// Landscape gets only the layout change.
			int orientation = activity.getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:// 竖屏
				activity.toggleSidePaper();
				activity.showControls();
				break;
			default:
				break;
			}
		}
	}
}
