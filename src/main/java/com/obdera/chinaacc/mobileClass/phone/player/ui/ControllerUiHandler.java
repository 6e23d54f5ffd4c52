/*
 * Applies player control changes to a SinglePlayerController on the handler's thread, reading and
 * writing the controller's fields directly. Each known message code either hides parts of the
 * controls or lowers the play speed by one level. Unknown codes fall through to
 * Handler.handleMessage.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;

/**
 * Player Handler, handle ui event
 * 
 */
class ControllerUiHandler extends Handler {
	ControllerUiHandler(SinglePlayerController controller) {
		this.controller = controller;
	}

	public void handleMessage(Message msg) {
		// Messages PLAYER_HIDE_TOOLBAR, 131072, 131076 and 999 hide controls; 131077 lowers the speed one step.
		switch (msg.what) {
		case PlayerMessage.PLAYER_HIDE_TOOLBAR:

			controller.hideControls();
			// hideControls runs first, and the control layout is then forced to GONE if it is
			// still visible.
			if (controller.controlLayout.getVisibility() == View.VISIBLE) {
				controller.controlLayout.setVisibility(View.GONE);
			}
			break;
		case 131072:
			controller.hideControls();

			break;
		case 131076:

			if (controller.controlLayout != null) {
				controller.controlLayout.setVisibility(View.GONE);
			}
			break;
		case 999:
			controller.controlLayout.setVisibility(View.GONE);
			break;
		case 131077:
			// Steps down one index and saves it: 4 to 3 (1.5), 3 to 2 (1.2), 2 to 1 (1.0). Index 1
			// or any other value stays unchanged.
			Button speedButton = (Button) controller.speedView;
			if (controller.speedLevel == 2) {
				// Each step stores the new level in PlaySettings, then applies the matching speed
				// to the player and the button label.
				PlaySettings.setPlaySpeed(1);
				controller.speedLevel = 1;
				controller.player.setSpeed(1.0f);
				speedButton.setText("1.0x");

			} else if (controller.speedLevel == 3) {
				PlaySettings.setPlaySpeed(2);
				controller.speedLevel = 2;
				controller.player.setSpeed(1.2f);
				speedButton.setText("1.2X");
			} else if (controller.speedLevel == 4) {
				PlaySettings.setPlaySpeed(3);
				controller.speedLevel = 3;
				controller.player.setSpeed(1.5f);
				speedButton.setText("1.5X");
			}
			break;
		default:
			break;
		}
		// Handler's own handleMessage does nothing by default, so this call adds no behaviour.
		super.handleMessage(msg);
	}

	/**
	 * The controller whose views and speed state the messages change; it is set once in the
	 * constructor.
	 */
	final SinglePlayerController controller;

}
