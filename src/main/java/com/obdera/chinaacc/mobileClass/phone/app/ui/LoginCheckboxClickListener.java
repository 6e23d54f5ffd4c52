/*
 * Flips the login widget's checked flag on each click, then applies the new value to the widget.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * 登录复选框点击监听器
 */
class LoginCheckboxClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginCheckboxClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 切换选中状态
        if (activity.loginWidget.checked) {
            activity.loginWidget.checked = false;
        } else {
            activity.loginWidget.checked = true;
        }
        // Passing the just-flipped flag keeps the widget's display in step with the field.
        activity.loginWidget.setCheck(activity.loginWidget.checked);
    }
}
