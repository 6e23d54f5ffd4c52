/*
 * Click handler that toggles the activity's player between playing and paused. It asks the player
 * for its current state on each click rather than keeping its own flag, and updates the pause
 * image and the play button background to match.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * Switches the player of {@link CourseClassNewActivity} between playing and paused.
 */
class PlayPauseClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	PlayPauseClickListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.player != null) {
			if (activity.player.isPlaying()) {// 当前状态为播放状态
				activity.player.pause();
				activity.pauseImage
						.setImageResource(R.drawable.video_btn_play_screen_highlight);
				activity.playView.setBackgroundResource(R.drawable.player_play_button);
			} else {// 当前状态为暂停状态
				// Resuming also hides the pause image, bottom toolbar and title bar; pausing
				// leaves their visibility as it was.
				activity.player.start();
				activity.pauseImage.setVisibility(View.INVISIBLE);
				activity.bottomToolLayout.setVisibility(View.INVISIBLE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.playView.setBackgroundResource(R.drawable.player_pause_button);
				activity.pauseImage
						.setImageResource(R.drawable.video_btn_stop_screen_highlight);
			}
		}
	}
}
