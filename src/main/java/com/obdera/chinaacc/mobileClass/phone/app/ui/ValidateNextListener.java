package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * "验证": compares the typed code with the one the server sent.
 */
class ValidateNextListener implements View.OnClickListener {
	final ValidateActivity activity;

	ValidateNextListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode();
	}
}
