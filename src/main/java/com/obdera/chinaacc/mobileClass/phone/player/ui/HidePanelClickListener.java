/*
 * Hides the video list panel and the translucent button together on any click, the same pair that
 * PanelToggleClickListener shows and hides.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

/**
 * Hide Panel Click Listener
 * 
 */
class HidePanelClickListener implements android.view.View.OnClickListener {
	HidePanelClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.videoListLayout.setVisibility(View.GONE);
		controller.translucentButton.setVisibility(View.GONE);
	}

	final SinglePlayerController controller;
}
