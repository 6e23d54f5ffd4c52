package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager.VerifyInfo;
import com.obdera.frame.widget.ToastUtil;

/**
 * Result of Reset_Password: success goes back to login, a failure shows the server's text.
 */
class ResetActivityListener implements UserInfoUpdater.UpdateCallback<VerifyInfo> {
	final ResetActivity activity;

	ResetActivityListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(VerifyInfo info) {
		activity.onResetSuccess(info.uid);
	}

	@Override
	public void onError(String error) {
		ToastUtil.show(activity, error);
	}
}
