/*
 * Calls the login activity's submitLogin on every click, whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 登录页按钮点击监听器
 */
class LoginHelpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginHelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitLogin();
    }
}
