/*
 * Closes the category screen by finishing its activity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqCategoryCloseListener implements View.OnClickListener {

	final FaqCategoryActivity activity;

	FaqCategoryCloseListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
