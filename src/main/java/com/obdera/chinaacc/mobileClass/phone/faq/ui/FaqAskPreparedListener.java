/*
 * Starts the animation and then the player once preparation is done, so playback never begins
 * before the player is ready. The completion listener stops the animation again.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.media.MediaPlayer;

class FaqAskPreparedListener implements MediaPlayer.OnPreparedListener {

	final FaqAskActivity activity;

	FaqAskPreparedListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 显示播放动画
		activity.startRecordAnimation();
		activity.player.start();
	}
}
