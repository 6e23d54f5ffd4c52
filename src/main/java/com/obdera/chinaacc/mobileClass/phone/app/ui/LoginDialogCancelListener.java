/*
 * Holds the login activity but does nothing when the dialog is cancelled.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.DialogInterface;

/**
 * 登录对话框取消监听器
 */
class LoginDialogCancelListener implements DialogInterface.OnCancelListener {

    final LoginActivity activity;

    LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
