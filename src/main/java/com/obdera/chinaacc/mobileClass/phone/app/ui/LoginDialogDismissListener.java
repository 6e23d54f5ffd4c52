/*
 * Dismisses the dialog when any of its buttons is pressed, whatever the button index, and takes no
 * other action.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.DialogInterface;

/**
 * 登录对话框消失监听器
 */
class LoginDialogDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
