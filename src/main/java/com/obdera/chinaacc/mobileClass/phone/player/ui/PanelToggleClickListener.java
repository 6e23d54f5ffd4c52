/*
 * Shows or hides the video list panel and the translucent button as a pair on each click, based
 * only on the panel's visibility.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

/**
 * Video List Panel Click Listener, toggles the video list panel.
 * 
 */
class PanelToggleClickListener implements android.view.View.OnClickListener {
	PanelToggleClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		// Only GONE counts as hidden, so a panel that is INVISIBLE or VISIBLE is hidden by the
		// click.
		if (controller.videoListLayout.getVisibility() == View.GONE) {
			controller.videoListLayout.setVisibility(View.VISIBLE);
			controller.translucentButton.setVisibility(View.VISIBLE);
		} else {
			controller.videoListLayout.setVisibility(View.GONE);
			controller.translucentButton.setVisibility(View.GONE);
		}
	}

	final SinglePlayerController controller;
}
