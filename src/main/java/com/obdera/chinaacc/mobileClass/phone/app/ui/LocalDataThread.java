/*
 * Offline read of the favourite questions for the current user and token. It fills the activity's
 * answer map and id list on its own thread, then posts the mode so ExamMessageHandler starts the
 * exam.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

class LocalDataThread extends Thread {
	final ExamDataLoader owner;

	LocalDataThread(ExamDataLoader ldr) {
		owner = ldr;
	}

	@Override
	public void run() {
		owner.activity.answerMap = QuizDao.getFavoriteQuestionMap(
				AppSettings.getUserId(), AppSettings.getToken());
		owner.activity.questionList = QuizDao.getFavoriteQuestionIds(AppSettings.getUserId(),
				AppSettings.getToken());
		owner.activity.dataHandler
				.sendEmptyMessage(owner.activity.mode);
	}
}
