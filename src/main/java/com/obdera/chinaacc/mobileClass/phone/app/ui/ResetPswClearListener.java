/*
 * Click listener on the password-change screen that empties its old-password edit field, whichever
 * view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Clears the old-password field.
 */
class ResetPswClearListener implements View.OnClickListener {
	final ResetPswActivity activity;

	ResetPswClearListener(ResetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.oldPasswordEdit.setText("");
	}
}
