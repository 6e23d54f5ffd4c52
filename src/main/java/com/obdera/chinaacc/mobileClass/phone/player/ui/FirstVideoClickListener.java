/*
 * Shows the first-video tip on every click and changes nothing else, so the button it is attached
 * to gives only that message.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.widget.ToastUtil;

/**
 * Previous Click Listener
 * 
 */
class FirstVideoClickListener implements android.view.View.OnClickListener {
	FirstVideoClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		ToastUtil.showTip(controller.context, R.string.player_first_video);
	}

	final SinglePlayerController controller;
}
