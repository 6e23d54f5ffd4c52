package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * "保存" in the title bar sends the new phone or email.
 */
class ResetUserInfoSubmitListener implements View.OnClickListener {
	final ResetUserInfoActivity activity;

	ResetUserInfoSubmitListener(ResetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitUserInfo();
	}
}
