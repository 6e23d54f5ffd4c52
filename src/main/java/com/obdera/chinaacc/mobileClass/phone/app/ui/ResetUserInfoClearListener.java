/*
 * Click listener on the contact-edit screen that empties its infoEdit field, whichever view was
 * clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

/**
 * Clears the field.
 */
class ResetUserInfoClearListener implements View.OnClickListener {
	final ResetUserInfoActivity activity;

	ResetUserInfoClearListener(ResetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.infoEdit.setText("");
	}
}
