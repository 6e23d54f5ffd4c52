/*
 * Clear button for a single registration input field. A click empties that field's text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginFieldItem;

class RegisterClearListener implements View.OnClickListener {
	final RegisterActivity activity;
	final LoginFieldItem input;

	RegisterClearListener(RegisterActivity activity, LoginFieldItem input) {
		this.activity = activity;
		this.input = input;
	}


	@Override
	public void onClick(View v) {
		// 点击清除按钮，则清除输入框内容
		input.getEditText().setText("");
	}
}
