package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * The logout row: the account is logged out (records, downloads, push alias), then the settings
 * screen clears the user, tells the observers of logoutUri and closes.
 */
class SettingExitClickListener implements View.OnClickListener {
	final SettingMainActivity activity;

	SettingExitClickListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoginActivity.logout(activity);
		activity.logout();
	}
}
