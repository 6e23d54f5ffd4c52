/*
 * Finishes the given NewBaseSlidingActivity when the clicked view is tapped.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.view.View;

class SlidingFinishClickListener implements View.OnClickListener {

	final NewBaseSlidingActivity activity;

	SlidingFinishClickListener(NewBaseSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
