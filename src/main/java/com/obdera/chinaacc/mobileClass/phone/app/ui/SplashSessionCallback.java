package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * The splash screen's automatic login: success or failure, the next screen opens; a failure
 * message is shown first when there is one.
 */
class SplashSessionCallback implements LoginController.LoginCallback<String> {

	final SplashActivity activity;

	SplashSessionCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String code) {
		activity.startNextActivity();
	}

	@Override
	public void onFailure(String errMsg) {
		if (FileUtil.isNotEmpty(errMsg)) {
			ToastUtil.showMessage(activity, errMsg);
		}
		activity.startNextActivity();
	}
}
