package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class ModifyPhoneListener implements View.OnClickListener {
	final PersonalActivity activity;

	ModifyPhoneListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the edit screen, titled for changing the phone number.
		activity.openResetUserInfo("修改手机号");
	}
}
