/*
 * On confirm it saves exam progress and then finishes the exam screen, in that order, so progress
 * is stored before the screen closes; cancel does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;

class ExamExitCallback implements DialogUtil.DialogListener {

	final ExamActivity activity;

	ExamExitCallback(ExamActivity activity) {
		this.activity = activity;
	}

	public void onCancel() {
	}

	public void onConfirm() {
		activity.saveProgress();
		activity.finish();
	}
}
