/*
 * Receives the outcome of an account check during registration. On success it logs in with the
 * activity's stored registration info; on failure it shows the error text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

class RegisterCheckCallback implements LoginController.LoginCallback {
	final RegisterActivity activity;

	RegisterCheckCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		submitRegister((String) result);
	}

	public void submitRegister(String result) {
		// The result value is not read here; any success leads to a login.
		activity.accountManager.login(activity.registerInfo);
	}

	@Override
	public void onFailure(String error) {
		// An empty or null error shows no toast.
		if (FileUtil.isNotEmpty(error)) {
			ToastUtil.show(activity.context, error);
		}
	}
}
