/*
 * Answers the exit dialog's buttons: the first button clears the controller's resumed flag and
 * pauses, and any other button resumes playback.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.content.DialogInterface;

/**
 * Exit Dialog Click Listener
 * 
 */
class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	ExitDialogClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			controller.isResumed = false;
			controller.pausePlayback();
		} else {
			controller.startPlayback();
		}
	}

	final SinglePlayerController controller;
}
