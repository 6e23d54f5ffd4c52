/*
 * Opens the single-question exam screen by retargeting the details screen's launch intent and
 * tagging it with the source screen. It is started only if attachQuestionBean returns true.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamSingleQuestionActivity;

class FaqDetailsPracticeListener implements View.OnClickListener {

	final FaqDetailsActivity activity;

	FaqDetailsPracticeListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchIntent = activity.getIntent();
		activity.launchIntent.setClass(activity, ExamSingleQuestionActivity.class);
		activity.launchIntent.putExtra("FROM", "FaqDetailsActivity");
		// Launches only when attachQuestionBean returns true; the reused launch intent keeps its extras.
		if (activity.attachQuestionBean(activity.launchIntent, activity.questionBean))
			activity.startActivity(activity.launchIntent);
	}
}
