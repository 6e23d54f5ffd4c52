/*
 * Opens the single-question exam screen by reusing the elite screen's launch intent, stamping the
 * source screen and passing its question object. Unlike the details screen, it launches without
 * any check.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamSingleQuestionActivity;

import java.io.Serializable;

class FaqElitePracticeListener implements View.OnClickListener {

	final FaqEliteActivity activity;

	FaqElitePracticeListener(FaqEliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent = activity.getIntent();
		activity.intent.setClass(activity, ExamSingleQuestionActivity.class);
		activity.intent.putExtra("FROM", "FaqEliteActivity");
		activity.intent.putExtra("questionBean", activity.questionBean);
		activity.startActivity(activity.intent);
	}
}
