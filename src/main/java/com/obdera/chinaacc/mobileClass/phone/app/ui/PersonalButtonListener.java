/*
 * Opens the activity's photo chooser when the avatar button is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class PersonalButtonListener implements View.OnClickListener {
	final PersonalActivity activity;

	PersonalButtonListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoChooser();
	}
}
