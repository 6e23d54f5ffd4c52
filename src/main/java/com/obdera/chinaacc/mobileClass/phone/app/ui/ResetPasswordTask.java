package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;

/**
 * Runs shortly after a successful reset: closes the screen with RESULT_OK, which also closes the
 * verify-code screen below it (request 11), so the login screen shows again.
 */
class ResetPasswordTask implements Runnable {
	final ResetActivity activity;
	final String uid;

	ResetPasswordTask(ResetActivity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
