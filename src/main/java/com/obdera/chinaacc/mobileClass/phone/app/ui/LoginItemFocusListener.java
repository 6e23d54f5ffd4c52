/*
 * Clears one login item's failure text on every focus change, whether the field gains or loses
 * focus.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;

/**
 * 登录项焦点监听器
 */
class LoginItemFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;
    final LoginItem item;

    LoginItemFocusListener(LoginActivity activity, LoginItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs whatever the value of hasFocus.
        item.getFailText().setText("");
    }
}
