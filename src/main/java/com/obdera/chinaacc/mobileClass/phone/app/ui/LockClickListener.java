/*
 * Click handler for the player lock button that flips the activity's locked flag, swaps the button
 * icon and shows or hides the controls to match. It acts only once the player exists and is
 * prepared. Playing and paused states take identical branches. Locking also schedules message 999
 * on the activity's UI handler.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * Toggles the screen lock of the player in {@link CourseClassNewActivity}.
 */
class LockClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	LockClickListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps before the player is prepared are ignored, so the lock state cannot change while
		// loading.
		if (activity.player != null && activity.player.isPrepared()) {
			if (activity.player.isPlaying()) {
				if (activity.locked) {
					Toast.makeText(activity.context, "已解锁", Toast.LENGTH_SHORT).show();
					activity.MediaController_Btn_lock
							.setImageResource(R.drawable.player_lock_selector);
					// Unlocking restores the lock icon and brings the controls back at once.
					activity.setLocked(false);
					activity.showControls();
				} else {
					Toast.makeText(activity.context, "已锁屏", Toast.LENGTH_SHORT).show();
					activity.MediaController_Btn_lock
							.setImageResource(R.drawable.player_unlock_selector);
					activity.setLocked(true);
					activity.hideControls();
					// Message 999 is posted 3000 ms after locking, so the button keeps its unlock
					// icon visible for three seconds first.
					activity.uiHandler.sendEmptyMessageDelayed(999, 3000);
				}
			} else {
				if (activity.locked) {
					Toast.makeText(activity.context, "已解锁", Toast.LENGTH_SHORT).show();
					activity.MediaController_Btn_lock
							.setImageResource(R.drawable.player_lock_selector);
					activity.setLocked(false);
					activity.showControls();

				} else {
					Toast.makeText(activity.context, "已锁屏", Toast.LENGTH_SHORT).show();
					activity.MediaController_Btn_lock
							.setImageResource(R.drawable.player_unlock_selector);
					activity.setLocked(true);
					activity.hideControls();
					activity.uiHandler.sendEmptyMessageDelayed(999, 3000);
				}
			}
		}
	}
}
