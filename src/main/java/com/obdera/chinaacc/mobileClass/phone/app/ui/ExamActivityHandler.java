/*
 * Handler holding its exam activity; it overrides no message handling.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;

class ExamActivityHandler extends Handler {
	final ExamActivity activity;

	ExamActivityHandler(ExamActivity act) {
		activity = act;
	}

}
