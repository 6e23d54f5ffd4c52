/*
 * Text watcher for one login item. After each change it shows the item's delete control when there
 * is text and hides it when the field is empty. The before and during callbacks do nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;

/**
 * 登录项文本监听器
 */
class LoginItemTextWatcher implements TextWatcher {

    final LoginActivity activity;
    final LoginItem item;

    LoginItemTextWatcher(LoginActivity activity, LoginItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing one character makes the control visible, and deleting it again hides
        // the control.
        if (s.length() == 0) {
            // GONE also removes the control from layout, not just from view.
            item.getDelView().setVisibility(View.GONE);
        } else {
            item.getDelView().setVisibility(View.VISIBLE);
        }
    }
}
