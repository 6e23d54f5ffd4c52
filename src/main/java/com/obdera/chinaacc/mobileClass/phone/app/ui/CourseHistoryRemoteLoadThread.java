package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

/**
 * Fetches exam records off the UI thread. The list is assigned before the message is sent; 13
 * means records, 14 means empty.
 */
class CourseHistoryRemoteLoadThread extends Thread {

	final CourseHistoryActivity activity;

	CourseHistoryRemoteLoadThread(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.historyItems = QuizDao.getExamRecords(activity.context,
				AppSettings.getToken(), activity.subjectId);
		Message message = Message.obtain();
		if (!activity.historyItems.isEmpty())
			message.what = 13;
		else
			message.what = 14;
		activity.handler.sendMessage(message);
	}
}
