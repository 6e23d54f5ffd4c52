package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

import java.util.ArrayList;

/**
 * Loads the chapters of {@link CourseDownloadActivity} in the background.
 */
class DownloadDataLoadThread extends Thread {
	final CourseDownloadActivity activity;

	DownloadDataLoadThread(CourseDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs off the UI thread and hands the result back through handler.
		activity.chapters = (ArrayList) activity.cacheStore.getChaptersWithVideosAndProgress(activity.cwareId,
				AppSettings.getUid());
		// No chapters, or a course not bought, sends 102. Otherwise 101 signals that chapters are
		// loaded.
		if (activity.chapters == null || activity.chapters.size() <= 0
				|| !activity.isPurchased) {
			activity.handler.sendEmptyMessage(102);
			return;
		}

		activity.handler.sendEmptyMessage(101);
	}
}
