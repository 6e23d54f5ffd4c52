package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * "获取验证码": checks the account and phone, then asks the server to send a code.
 */
class ValidateSubmitListener implements View.OnClickListener {
	final ValidateActivity activity;

	ValidateSubmitListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestVerifyCode();
	}
}
