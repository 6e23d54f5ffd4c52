/*
 * Updates a registration field as its text changes. The clear icon is shown only while the field
 * has text, and the field's validator runs after every edit.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginFieldItem;

class RegisterTextWatcher implements TextWatcher {
	final RegisterActivity activity;
	final LoginFieldItem input;
	final int mode;

	RegisterTextWatcher(RegisterActivity activity, LoginFieldItem input, int mode) {
		this.activity = activity;
		this.input = input;
		this.mode = mode;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
	                          int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// 控制叉号显示
		if (s.length() == 0) {
			// Empty text hides the clear icon, since there is nothing to clear.
			input.getDelView().setVisibility(View.GONE);
		} else {
			input.getDelView().setVisibility(View.VISIBLE);
		}

		// The mode picks the validator: 0 account, 1 password, 2 phone. Any other value skips
		// validation.
		if (mode == 0) {
			activity.validateAccount(input);
		} else if (mode == 1) {
			activity.validatePassword(input);
		} else if (mode == 2) {
			activity.validatePhone(input);
		}
	}
}
