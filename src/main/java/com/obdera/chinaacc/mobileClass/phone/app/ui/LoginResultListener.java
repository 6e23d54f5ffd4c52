/*
 * Login callback for a first step. A success result of "0" starts the presenter's login with the
 * activity's stored request. A non-empty failure message is shown as a toast.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 登录结果监听器
 */
class LoginResultListener implements LoginController.LoginCallback {

    final LoginActivity activity;

    LoginResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }

    public void handleSuccess(String result) {
        // The match ignores case. Any other result, such as "1", does nothing and gives the user
        // no message.
        if (result.equalsIgnoreCase("0")) {
            activity.loginPresenter.login(activity.loginRequest);
        }
    }

    @Override
    public void onFailure(String msgStr) {
        // A null or empty failure message shows no toast.
        if (FileUtil.isNotEmpty(msgStr)) {
            ToastUtil.showMessage(activity.context, msgStr);
        }
    }
}
