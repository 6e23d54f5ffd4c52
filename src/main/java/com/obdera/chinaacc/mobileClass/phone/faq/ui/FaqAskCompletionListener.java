/*
 * When playback ends, stops the play animation and clears the playing flag, which lets the record
 * button's long press act again.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.media.MediaPlayer;

class FaqAskCompletionListener implements MediaPlayer.OnCompletionListener {

	final FaqAskActivity activity;

	FaqAskCompletionListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopPlayAnimation();
		if (activity.isPlaying) {
			activity.isPlaying = false;
		}
	}
}
