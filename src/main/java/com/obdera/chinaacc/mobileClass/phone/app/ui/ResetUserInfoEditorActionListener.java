/*
 * Editor-action listener of the contact-edit screen; only IME_ACTION_SEND submits.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The send key does what "保存" does.
 */
class ResetUserInfoEditorActionListener implements TextView.OnEditorActionListener {
	final ResetUserInfoActivity activity;

	ResetUserInfoEditorActionListener(ResetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			activity.submitUserInfo();
		}
		// Returning true for every action also consumes non-send actions, so the keyboard's
		// default handling of them does not run.
		return true;
	}
}
