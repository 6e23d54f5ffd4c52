/*
 * Focus listener of the contact-edit screen; hasFocus is not read, so both gaining and losing
 * focus blank infoItem's failure text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Any focus change clears the error text.
 */
class ResetUserInfoFocusListener implements View.OnFocusChangeListener {
	final ResetUserInfoActivity activity;

	ResetUserInfoFocusListener(ResetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.infoItem.getFailText().setText("");
	}
}
