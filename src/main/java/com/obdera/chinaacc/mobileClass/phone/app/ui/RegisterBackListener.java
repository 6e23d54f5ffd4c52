/*
 * Back button on the registration screen.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

class RegisterBackListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When the screen was opened from login, closing it returns to login. Otherwise the login
		// screen is started before this one is closed.
		if (activity.getIntent().getStringExtra("FROM_LOGIN") != null) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity.context, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
