/*
 * Handles the login back button. When a kick-logout message is set, it calls onKickedBack instead
 * of simply finishing the activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * 登录后退点击监听器
 */
class LoginBackClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both null and an empty message count as unset and lead to finish.
        if (!TextUtils.isEmpty(activity.kickLogoutMessage)) {
            activity.onKickedBack();
        } else {
            activity.finish();
        }
    }
}
