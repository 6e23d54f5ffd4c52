package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Lets the keyboard's send action submit the new password on the reset screen.
 */
class ResetEditorActionListener implements TextView.OnEditorActionListener {
	final ResetActivity activity;

	ResetEditorActionListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
	                              KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEND:
				activity.submitNewPassword();
				break;
			default:
				break;
		}
		// True is returned for every action id, so the editor action is consumed even when nothing
		// was submitted.
		return true;
	}
}
