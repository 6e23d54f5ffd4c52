/*
 * Opens ValidateActivity from the login activity on every click.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 登录验证点击监听器
 */
class LoginValidateClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginValidateClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, ValidateActivity.class));
    }
}
