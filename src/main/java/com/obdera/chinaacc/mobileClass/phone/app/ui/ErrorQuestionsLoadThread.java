/*
 * Background thread that reads the error-question answer map and question ID list for the current
 * user ID and token from QuizDao. It stores both on the owner's activity and then signals that
 * activity's handler.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

/**
 * 错题加载线程
 */
class ErrorQuestionsLoadThread extends Thread {

    final ExamDataLoader owner;

    ErrorQuestionsLoadThread(ExamDataLoader owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.answerMap = QuizDao.getErrorQuestionMap(AppSettings
                .getUserId(), AppSettings.getToken());
        owner.activity.questionList = QuizDao.getErrorQuestionIds(AppSettings
                .getUserId(), AppSettings.getToken());
        // The message is sent only after both fields are assigned, so the handler sees both, and
        // its what code is the activity's current mode.
        owner.activity.dataHandler
                .sendEmptyMessage(owner.activity.mode);
    }
}
