/*
 * Hides the controller's help image on any click by setting it to GONE, so it also stops taking
 * layout space.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

/**
 * Hide View Click Listener
 * 
 */
class HideViewClickListener implements android.view.View.OnClickListener {
	HideViewClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.helpImage.setVisibility(View.GONE);
	}

	final SinglePlayerController controller;
}
