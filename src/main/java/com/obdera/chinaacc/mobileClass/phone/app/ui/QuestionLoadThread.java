package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;

/**
 * 题目加载线程
 */
class QuestionLoadThread extends Thread {

    final ExamDataLoader owner;
    final Paper question;

    QuestionLoadThread(ExamDataLoader owner, Paper question) {
        this.owner = owner;
        this.question = question;
    }

    public void run() {
        owner.activity.answerMap = QuizDao.getPaperQuestionMap(question
                .getPaperID());
        owner.activity.questionList = QuizDao.getPaperQuestionIds(question
                .getPaperID());
        // Runs off the calling thread; the message is sent only after both answerMap and
        // questionList are assigned, so the receiver sees both.
        owner.activity.dataHandler
                .sendEmptyMessage(owner.activity.mode);
    }
}
