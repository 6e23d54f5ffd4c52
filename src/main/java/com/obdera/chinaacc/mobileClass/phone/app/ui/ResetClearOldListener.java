/*
 * Clears the first password field of the reset screen on click.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class ResetClearOldListener implements View.OnClickListener {
	final ResetActivity activity;

	ResetClearOldListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.oldPasswordItem.getEditText().setText("");
	}
}
