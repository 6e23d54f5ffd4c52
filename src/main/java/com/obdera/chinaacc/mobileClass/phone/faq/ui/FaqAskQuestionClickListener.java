/*
 * Opens the single-question exam screen by retargeting the ask screen's own launch intent, so all
 * of that intent's existing extras carry over.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamSingleQuestionActivity;

import java.io.Serializable;

class FaqAskQuestionClickListener implements View.OnClickListener {

	final FaqAskActivity activity;

	FaqAskQuestionClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		intent.setClass(activity, ExamSingleQuestionActivity.class);
		intent.putExtra("FROM", "FaqAskActivity");
		// A serialized question object from the launching intent takes priority. The question id
		// is added only when there is no such object and the id is non-null.
		Serializable bean = activity.getIntent().getSerializableExtra("questionBean");
		if (bean != null) {
			intent.putExtra("questionBean", bean);
		} else {
			if (activity.getQuestionId() != null)
				intent.putExtra("questionid", activity.getQuestionId());
		}
		activity.startActivity(intent);
	}
}
