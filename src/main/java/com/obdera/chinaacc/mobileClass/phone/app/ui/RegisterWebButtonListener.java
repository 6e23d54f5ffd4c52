/*
 * The web registration screen's button asks the activity to go back or close.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class RegisterWebButtonListener implements View.OnClickListener {
	final RegisterWebActivity activity;

	RegisterWebButtonListener(RegisterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBackOrFinish();
	}
}
