package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;

/**
 * Result of unbinding a device during the splash screen's automatic login: "0" logs in again
 * with the same account; otherwise the next screen opens without a login.
 */
class SplashLoginCallback implements LoginController.LoginCallback<String> {

	final SplashActivity activity;

	SplashLoginCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if ("0".equals(result) && activity.loginInfo != null) {
			activity.loginManager.login(activity.loginInfo);
		} else {
			activity.startNextActivity();
		}
	}

	@Override
	public void onFailure(String errMsg) {
		activity.startNextActivity();
	}
}
