package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class ModifyEmailListener implements View.OnClickListener {
	final PersonalActivity activity;

	ModifyEmailListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the edit screen, titled for changing the email address.
		activity.openResetUserInfo("修改邮箱");
	}
}
