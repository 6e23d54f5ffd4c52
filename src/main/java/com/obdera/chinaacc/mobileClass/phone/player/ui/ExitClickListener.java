/*
 * Handles the two buttons of the exit dialog. The dialog is always dismissed first; then exit
 * leaves the player, and cancel either resumes playback or, after the video completed, goes to the
 * course screen.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;

/**
 * Back Button Click Listener
 * 
 */
class ExitClickListener implements android.view.View.OnClickListener {
	ExitClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.dismissExitDialog();
		switch (v.getId()) {
		case R.id.bt_exit:
			controller.exitPlayer();
			break;
		case R.id.bt_cancel:
			// A completed video cannot resume, so cancel finishes the player and opens
			// CourseActivity instead.
			if (controller.player.isCompleted()) {
				controller.finish();
				Intent intent = new Intent(controller, CourseActivity.class);
				controller.startActivity(intent);
			} else {
				controller.startPlayback();
			}
			break;
		default:
			break;
		}
	}

	final SinglePlayerController controller;
}
