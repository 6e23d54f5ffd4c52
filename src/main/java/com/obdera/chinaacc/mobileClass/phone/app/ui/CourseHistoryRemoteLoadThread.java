package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.History;

import java.util.ArrayList;

/**
 * Fetches exam records off the UI thread. The list is sent with the message; 13
 * means records, 14 means empty.
 */
class CourseHistoryRemoteLoadThread extends Thread {

	final CourseHistoryActivity activity;

	CourseHistoryRemoteLoadThread(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ArrayList<History> items = QuizDao.getExamRecords(activity.context,
				AppSettings.getToken(), activity.subjectId);
		Message message = Message.obtain();
		// The list travels with the message; the handler keeps it only for the tab still shown.
		message.obj = items;
		if (!items.isEmpty())
			message.what = 13;
		else
			message.what = 14;
		activity.handler.sendMessage(message);
	}
}
