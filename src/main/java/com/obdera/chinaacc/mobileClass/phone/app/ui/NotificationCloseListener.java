/*
 * Closes the notification screen when the attached view is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

class NotificationCloseListener implements View.OnClickListener {
	final NotificationActivity activity;

	NotificationCloseListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
