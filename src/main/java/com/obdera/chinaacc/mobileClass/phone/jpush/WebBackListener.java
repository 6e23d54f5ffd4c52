/*
 * Sends every click, whichever view was tapped, to the activity's goBack.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.view.View;

class WebBackListener implements View.OnClickListener {
	final WebActivity activity;

	WebBackListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
