/*
 * Finishes the given BaseSlidingMenuActivity when the clicked view is tapped.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final BaseSlidingMenuActivity activity;

	FinishClickListener(BaseSlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
