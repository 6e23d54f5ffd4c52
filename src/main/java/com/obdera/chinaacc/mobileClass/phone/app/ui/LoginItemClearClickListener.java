/*
 * Clears the text of one login item's EditText when its clear control is clicked. The activity
 * reference is stored but not used here.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;

/**
 * 登录项清除点击监听器
 */
class LoginItemClearClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final LoginItem item;

    LoginItemClearClickListener(LoginActivity activity, LoginItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Setting an empty text also fires the item's text watcher, if one is attached.
        item.getEditText().setText("");
    }
}
