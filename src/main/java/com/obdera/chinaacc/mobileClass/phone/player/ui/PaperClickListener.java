/*
 * Switches the controller between video mode and paper mode on click, but only once the player is
 * prepared. Leaving paper mode for video type 1 reloads the video over the network; other types
 * switch straight back to video mode.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * Paper Click Listener
 * 
 */
class PaperClickListener implements android.view.View.OnClickListener {
	PaperClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		if (controller.player.isPrepared()) {
			// In video mode the click shows paper mode and recolours the time text to suit it.
			if (controller.videoMode) {
				controller.showPaperMode();
				controller.timeTextView.setTextColor(controller.getResources().getColor(
						R.color.player_paper_time_text));
			} else {
				if (controller.playList.getVideoType() == 1) {
					if (NetUtil.isConnected(controller.context)) {
						// The reload happens on Wi-Fi or when the system media player is not in
						// use; on any other connection the click does nothing.
						if (NetUtil.isWifiConnected(controller.context) || !PlaySettings.isUseSysMediaPlayer()) {
							controller.player.setBlocked(true);
							controller.loadVideo(PlayerMessage.ACTION_LOAD_VIDEO);

						}
					} else {
						ToastUtil.showTip(controller.context.getApplicationContext(),
								R.string.global_no_internet);
					}
				} else {
					controller.showVideoMode();
				}
			}
		}
	}

	final SinglePlayerController controller;
}
