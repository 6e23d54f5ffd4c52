/*
 * A tap in the question box always clears its hint. The cursor is shown only if the focus listener
 * has already saved a hint.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqAskHintClickListener implements View.OnClickListener {

	final FaqAskActivity activity;

	FaqAskHintClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hintText != null)
			activity.questionText.setCursorVisible(true);
		activity.questionText.setHint("");
	}
}
