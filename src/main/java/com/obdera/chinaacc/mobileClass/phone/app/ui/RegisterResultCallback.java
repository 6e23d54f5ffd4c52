/*
 * Handles the reply to a registration submission. The code "-2" marks the account as taken and
 * shows it under the account field; "0" reports success and then starts student-code validation.
 * Other codes do nothing, and a failure shows the error text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

class RegisterResultCallback implements LoginController.LoginCallback {
	final RegisterActivity activity;

	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		handleRegisterResult((String) result);
	}

	public void handleRegisterResult(String result) {
		if ("-2".equals(result)) {
			// Setting this flag records the duplicate account so the activity can act on it.
			activity.studentCodeExists = true;
			activity.accountItem.getFailText().setText("学员代码已经存在");
		} else if ("0".equals(result)) {
			ToastUtil.show(activity.context, "登录成功");
			// The success toast and onRegisterSuccess run before validation, so they are not
			// affected if validation throws.
			activity.onRegisterSuccess();
			// 验证学员号
			try {
				String sso = AppSettings.getToken();
				String uid_portal = activity.registerInfo.password;
				String uid = activity.registerInfo.account;
				// Validation is passed a null callback, so its outcome does not return here.
				LoginController.validateStudentCode(activity, activity.registerInfo, null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onFailure(String error) {
		ToastUtil.show(activity.context, error);
	}
}
