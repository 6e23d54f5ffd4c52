/*
 * Handles the reply to a web registration. It warns when the code is "-2" and opens courses when
 * the code is "0"; any other code is ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.frame.widget.ToastUtil;

class RegisterWebCallback implements LoginController.LoginCallback {
	final RegisterWebActivity activity;

	RegisterWebCallback(RegisterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		handleWebRegisterResult((String) result);
	}

	public void handleWebRegisterResult(String result) {

		// The two codes are matched as exact strings, so a null result falls through silently.
		if ("-2".equals(result)) {
			ToastUtil.showWarning(activity.activity, "学员代码已经存在");
		} else if ("0".equals(result)) {
			ToastUtil.show(activity.activity, "登录成功");
			activity.openCourses();
		}
	}

	@Override
	public void onFailure(String error) {
		ToastUtil.show(activity.activity, error);
	}
}
