package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The send key on the phone field asks for a code, like the button beside it.
 */
class ValidateEditorActionListener implements TextView.OnEditorActionListener {
	final ValidateActivity activity;

	ValidateEditorActionListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.requestVerifyCode();
		}
		return true;
	}
}
