package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.content.Intent;
import android.view.View;

class FaqDetailsEliteListener implements View.OnClickListener {

	final FaqDetailsActivity activity;

	FaqDetailsEliteListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent eliteIntent = new Intent(activity, FaqEliteActivity.class);
		eliteIntent.putExtra("question", activity.question);
		// A fresh intent carries only the question; it opens only when attachQuestionBean returns true.
		if (activity.attachQuestionBean(eliteIntent, activity.questionBean))
			activity.startActivity(eliteIntent);
	}
}
