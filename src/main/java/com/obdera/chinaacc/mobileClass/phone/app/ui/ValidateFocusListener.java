package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Any focus change on the code field clears its error text.
 */
class ValidateFocusListener implements View.OnFocusChangeListener {
	final ValidateActivity activity;

	ValidateFocusListener(ValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.codeItem.getFailText().setText("");
	}
}
