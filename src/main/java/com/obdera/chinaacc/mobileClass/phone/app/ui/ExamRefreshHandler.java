package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;

class ExamRefreshHandler extends Handler {
	final ExamActivity activity;

	ExamRefreshHandler(ExamActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only modes 0 and 1 move the view flow to the next page. Any other mode ignores the message.
		if (activity.mode == 0
				|| activity.mode == 1) {
			activity.viewFlow.showNext();
		}
	}
}
