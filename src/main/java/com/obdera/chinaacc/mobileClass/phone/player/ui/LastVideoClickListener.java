/*
 * Shows the last-video tip on every click and changes nothing else, so the button it is attached
 * to does no navigation.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.widget.ToastUtil;

/**
 * Next Click Listener
 * 
 */
class LastVideoClickListener implements android.view.View.OnClickListener {
	LastVideoClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		ToastUtil.showTip(controller.context, R.string.player_last_video);
	}

	final SinglePlayerController controller;
}
