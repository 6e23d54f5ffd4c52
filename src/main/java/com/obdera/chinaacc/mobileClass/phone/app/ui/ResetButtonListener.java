/*
 * Submits the new password when the reset button is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class ResetButtonListener implements View.OnClickListener {
	final ResetActivity activity;

	ResetButtonListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitNewPassword();
	}
}
