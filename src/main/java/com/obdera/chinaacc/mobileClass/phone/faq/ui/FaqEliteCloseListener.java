/*
 * Closes the elite answers screen by finishing its activity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqEliteCloseListener implements View.OnClickListener {

	final FaqEliteActivity activity;

	FaqEliteCloseListener(FaqEliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
