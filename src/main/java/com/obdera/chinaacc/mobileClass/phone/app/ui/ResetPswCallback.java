package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;

import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.config.Constants;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * Result of Update_Password: the new password is stored (encrypted, as at login) and the screen
 * closes with RESULT_OK, so PersonalActivity (request 5567) opens the login screen.
 */
class ResetPswCallback implements UserInfoUpdater.UpdateCallback<String> {
	final ResetPswActivity activity;

	ResetPswCallback(ResetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		try {
			UserDao.updatePassword(AppSettings.getToken(), CryptoUtil.encrypt(Constants.KEY, activity.newPassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.show(activity, "密码修改成功,请重新登录");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onError(String error) {
		ToastUtil.show(activity, error);
	}
}
