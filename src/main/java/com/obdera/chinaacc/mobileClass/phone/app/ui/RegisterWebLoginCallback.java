/*
 * Handles the reply to a login started from the web registration screen. It warns on code "-2" and
 * opens courses on code "0"; any other code is ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.frame.widget.ToastUtil;

class RegisterWebLoginCallback implements LoginController.LoginCallback {
	final RegisterWebActivity activity;

	RegisterWebLoginCallback(RegisterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		handleWebLoginResult((String) result);
	}

	public void handleWebLoginResult(String result) {

		// The codes are matched as exact strings, so a null result shows nothing.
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
