/*
 * Opens UserProActivity through the login activity's context on every click.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 登录用户协议点击监听器
 */
class LoginUserProClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginUserProClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, UserProActivity.class);
        activity.context.startActivity(intent);
    }
}
