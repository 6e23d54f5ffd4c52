package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

/**
 * Result of Update_User_Info: the stored user gets the new value, and PersonalActivity (request
 * 4567) gets it back in "data" with the "title" that names the row.
 */
class ResetUserInfoCallback implements UserInfoUpdater.UpdateCallback<String> {
	final ResetUserInfoActivity activity;

	ResetUserInfoCallback(ResetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		UserDao.updateContact(AppSettings.getToken(), activity.userInfoRequest);
		ToastUtil.show(activity, "修改成功");
		Intent data = new Intent();
		data.putExtra("data", activity.userInfoRequest);
		data.putExtra("title", activity.infoType);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onError(String error) {
		activity.infoItem.getFailText().setText(error);
	}
}
