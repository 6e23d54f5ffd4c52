/*
 * Validates one registration field when focus leaves it, and clears its error text when focus
 * returns. The mode picks the field type: 0 account, 1 password, 2 phone. Any other mode does
 * nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginFieldItem;

class RegisterFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;
	final int mode;
	final LoginFieldItem input;

	RegisterFocusListener(RegisterActivity activity, int mode, LoginFieldItem input) {
		this.activity = activity;
		this.mode = mode;
		this.input = input;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// For the account field, gaining focus also resets the exists flag, so a stale duplicate
		// result cannot block the next attempt.
		if (mode == 0) {
			if (hasFocus) {
				// 获取焦点的时候，清除失败文本提示
				input.getFailText().setText("");

				// 学员代码获取焦点的时候，设置学员代码存在的状态
				activity.studentCodeExists = false;
			} else {
				// The value is trimmed before the server-side existence check.
				String detilValue = input.getEditText().getEditableText().toString().trim();
				// 失去焦点的时候，判断学员代码是否合法
				if (activity.validateAccount(input)) {
					// 失去焦点的时候，判断学员代码是否存在
					activity.checkAccountExists(detilValue);
				}
			}
		} else if (mode == 1) {
			if (hasFocus) {
				// 获取焦点的时候，清除失败文本提示
				input.getFailText().setText("");
			} else {
				// 失去焦点的时候，判断密码是否合法
				activity.validatePassword(input);
			}
		} else if (mode == 2) {
			if (hasFocus) {
				// 获取焦点的时候，清除失败文本提示
				input.getFailText().setText("");
			} else {
				// 失去焦点的时候，判断手机号是否合法
				activity.validatePhone(input);
			}
		}
	}
}
