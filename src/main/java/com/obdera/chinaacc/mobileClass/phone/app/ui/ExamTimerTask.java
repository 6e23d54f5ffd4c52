package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.util.TimeFormatter;

class ExamTimerTask implements Runnable {

	final ExamActivity activity;

	ExamTimerTask(ExamActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reschedules itself every second even while paused. Progress counts seconds only while
	 * resumed is true (the screen is shown).
	 */
	public void run() {
		if (activity.resumed) {
			activity.progress++;
			activity.titleTextView
					.setText(TimeFormatter.formatDuration(activity.progress));
		}
		activity.tickHandler.postDelayed(this, 1000L);
	}
}
