package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The send key on the code field checks the code, like the "验证" button.
 */
class ValidateNextEditorListener implements TextView.OnEditorActionListener {
	final ValidateActivity activity;

	ValidateNextEditorListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.verifyCode();
		}
		return true;
	}
}
