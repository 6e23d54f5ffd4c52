/*
 * Handles the timer thread's messages on this handler's thread. Code 100 stops recording at the
 * time limit, code 200 refreshes the volume icon, and any other code is ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

class FaqAskTimerHandler extends Handler {

	final FaqAskActivity activity;

	FaqAskTimerHandler(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.stopRecording();
			break;
		case 200:
			activity.updateVolumeIcon();
			break;
		default:
			break;
		}
	}
}
