package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.History;

import java.util.ArrayList;

/**
 * Reads history from local storage off the UI thread and reports 11 or 12 to the handler.
 */
class CourseHistoryLocalLoadThread extends Thread {

	final CourseHistoryActivity activity;

	CourseHistoryLocalLoadThread(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ArrayList<History> items = activity.storage.getHistoryList(
				activity.subjectId, AppSettings.getToken());
		Message message = Message.obtain();
		// The list travels with the message; the handler keeps it only for the tab still shown.
		message.obj = items;
		if (!items.isEmpty())
			message.what = 11;
		else
			message.what = 12;
		activity.handler.sendMessage(message);
	}
}
