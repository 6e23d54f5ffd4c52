/*
 * Background loop that ticks about once a second while the shared static state is recording. It
 * counts the seconds, samples the recorder's amplitude and posts to the timer handler: 200 for a
 * volume update, 100 once the limit is reached.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.os.Message;

class FaqAskRecordTimerThread extends Thread {

	final FaqAskActivity activity;

	FaqAskRecordTimerThread(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FaqAskActivity.recordSeconds = 0;
		while (FaqAskActivity.recordState == FaqAskActivity.STATE_RECORDING) {
			Message message = new Message();
			// A maxRecordSeconds of 0 means there is no limit. Once the limit is reached, message
			// 100 is posted on each pass, without sleeping, until the state stops being recording.
			if (FaqAskActivity.recordSeconds >= FaqAskActivity.maxRecordSeconds && FaqAskActivity.maxRecordSeconds != 0) {
				// 停止录制
				message.what = 100;
				activity.timerHandler.sendMessage(message);
			} else {
				try {
					Thread.sleep(1000);
					FaqAskActivity.recordSeconds++;
					if (FaqAskActivity.recordState == FaqAskActivity.STATE_RECORDING) {
						FaqAskActivity.volume = activity.recorder.getAmplitude();
					}
					message.what = 200;
					activity.timerHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
