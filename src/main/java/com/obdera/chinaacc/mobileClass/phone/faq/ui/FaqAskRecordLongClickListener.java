/*
 * A long press offers to delete an existing recording or starts a new one, and does neither while
 * recording or playing is under way.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.view.View;

class FaqAskRecordLongClickListener implements View.OnLongClickListener {
	
	final FaqAskActivity activity;
	
	FaqAskRecordLongClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.hasVoice && FaqAskActivity.recordState != FaqAskActivity.STATE_RECORDING && !activity.isPlaying) {
			activity.confirmDelete(activity.recordButton);
		} else if (!activity.hasVoice && FaqAskActivity.recordState != FaqAskActivity.STATE_RECORDING && !activity.isPlaying) {
			activity.startRecorder();
			try {
				// If start throws, the state is not set to recording and no dialog is shown. False
				// is always returned, so the long press is not consumed.
				activity.recorder.start();
				FaqAskActivity.recordState = FaqAskActivity.STATE_RECORDING;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			activity.showRecordDialog();
		}
		return false;
	}
}
