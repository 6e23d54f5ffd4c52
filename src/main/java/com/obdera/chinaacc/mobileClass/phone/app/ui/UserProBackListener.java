package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * The title bar's back button closes the agreement page.
 */
class UserProBackListener implements View.OnClickListener {
	final UserProActivity activity;

	UserProBackListener(UserProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
