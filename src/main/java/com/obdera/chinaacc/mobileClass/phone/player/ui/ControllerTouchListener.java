/*
 * Toggles the player controls when a touch ends on the view: hidden controls are shown and shown
 * ones are hidden.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mediacontroller Touch Listener, Can show Or hide media controller
 * 
 */
class ControllerTouchListener implements android.view.View.OnTouchListener {
	ControllerTouchListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (controller.isControlsShown()) {
				controller.hideControls();
			} else {
				controller.showControls();
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps the gesture coming through to
		// ACTION_UP.
		return true;
	}

	final SinglePlayerController controller;
}
