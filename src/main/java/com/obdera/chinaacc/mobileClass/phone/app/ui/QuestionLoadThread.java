package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.PaperDetail;

/**
 * 题目加载线程
 */
class QuestionLoadThread extends Thread {

    final ExamDataLoader owner;
    final PaperDetail question;

    QuestionLoadThread(ExamDataLoader owner, PaperDetail question) {
        this.owner = owner;
        this.question = question;
    }

    public void run() {
        owner.activity.questionMap = QuizDao.getPaperQuestionMap(question
                .getPaperId());
        owner.activity.questionIds = QuizDao.getPaperQuestionIds(question
                .getPaperId());
        // Runs off the calling thread; the message is sent only after both questionMap and
        // questionIds are assigned, so the receiver sees both.
        owner.activity.handler
                .sendEmptyMessage(owner.activity.loadFinishedMsg);
    }
}
