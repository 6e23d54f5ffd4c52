/*
 * Sends every click on its view to the ask screen's exit confirmation, whichever view was clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqAskButtonListener implements View.OnClickListener {

	final FaqAskActivity activity;
	
	FaqAskButtonListener(FaqAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}
}
