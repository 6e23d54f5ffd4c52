/*
 * Forwards every click on its view to the controller's showControls, so clicking only reveals the
 * controls and never hides them.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

/**
 * Mediacontroller Show Click Listener
 * 
 */
class ControllerShowClickListener implements android.view.View.OnClickListener {
	ControllerShowClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.showControls();
	}

	final SinglePlayerController controller;
}
