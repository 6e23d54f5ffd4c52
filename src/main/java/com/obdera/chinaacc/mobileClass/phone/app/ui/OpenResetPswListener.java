package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the password reset screen when clicked, started so that a result can come back.
 */
class OpenResetPswListener implements View.OnClickListener {
	final PersonalActivity activity;

	OpenResetPswListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ResetPswActivity.class);
		// The reset screen's result returns to the activity tagged with request code 5567.
		activity.startActivityForResult(intent, 5567);
	}
}
