/*
 * Calls ExamView.loadContent again for what 1 and loadParent for what 2 with the message's string,
 * which gives those methods their retry loop; other codes are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.view;

import android.os.Handler;
import android.os.Message;

class ExamViewHandler extends Handler {

	final ExamView view;

	ExamViewHandler(ExamView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.loadContent((String) msg.obj);
			break;
		case 2:
			view.loadParent((String) msg.obj);
			break;
		}
		super.handleMessage(msg);
	}

}
