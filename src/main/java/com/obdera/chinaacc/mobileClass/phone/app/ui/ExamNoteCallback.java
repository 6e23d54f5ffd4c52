/*
 * Confirm action of a remove dialog; cancel does nothing. The course id comes from the error
 * record in mode 4, from the favourite record in mode 5 and from the activity otherwise.
 * removeError is then called for the current question and a progress dialog is shown.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;

class ExamNoteCallback implements DialogUtil.DialogListener {
	final ExamActivity activity;

	ExamNoteCallback(ExamActivity act) {
		activity = act;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		String courseId = activity.courseId;
		if (activity.mode == 4) {
			courseId = QuizDao
					.getErrorSiteCourseId(activity.currentQuestionId);
		} else if (activity.mode == 5) {
			courseId = QuizDao.getFavoriteSiteCourseId(activity.currentQuestionId);
		}
		activity.questionStore.removeError(activity.currentQuestionId, courseId);
		activity.showProgressDialog();
	}
}
