/*
 * Starts registration on the activity when the register button is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class RegisterButtonListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterButtonListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitRegistration();
	}
}
