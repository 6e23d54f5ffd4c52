/*
 * Stops recording when the finger lifts off the record button. It returns false, so the view's own
 * click and long-press handling still receive the events.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.MotionEvent;
import android.view.View;

class FaqAskRecordTouchListener implements View.OnTouchListener {

	final FaqAskActivity activity;

	FaqAskRecordTouchListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		/* 松开手指时停止录音 */
		case MotionEvent.ACTION_UP:
			activity.stopRecording();
			break;
		default:
			break;
		}
		return false;
	}
}
