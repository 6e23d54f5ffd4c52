/*
 * Clears the second password field of the reset screen on click.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class ResetClearNewListener implements View.OnClickListener {
	final ResetActivity activity;

	ResetClearNewListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.newPasswordItem.getEditText().setText("");
	}
}
