/*
 * Handler that applies player UI updates to the activity's views, chosen by message what: hiding
 * the controls and the lock button, toggling the caching indicator, and lowering playback speed.
 * Built with the no-argument Handler constructor, it binds to the looper of the thread that
 * creates it.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;

/**
 * Handles player UI messages of {@link CourseClassNewActivity}:
 * control hiding, lock button, loading indicator and speed switching.
 */
class PlayerMessageHandler extends Handler {
	final CourseClassNewActivity activity;

	PlayerMessageHandler(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 999:
			activity.MediaController_Btn_lock.setVisibility(View.GONE);
			break;
		// Message 1 hides the controls and the lock button together.
		case 1:
			activity.hideControls();
			if (activity.MediaController_Btn_lock.getVisibility() == View.VISIBLE) {
				activity.MediaController_Btn_lock.setVisibility(View.GONE);
			}
			break;
		case 998:
			activity.cachingProgress.setVisibility(View.VISIBLE);
			break;
		case 997:
			activity.cachingProgress.setVisibility(View.GONE);
			break;
		case 131076:
			if (activity.MediaController_Btn_lock != null) {
				activity.MediaController_Btn_lock.setVisibility(View.GONE);
			}
			break;
		case 131077:
			// speedView is cast to Button, so this case relies on it being one.
			Button button = (Button) activity.speedView;
			// 切换速度
			if (activity.speedLevel == 2){
				PlaySettings.setPlaySpeed(1);
				activity.speedLevel = 1;
				activity.player.setSpeed(1f);
				button.setText("1.0x");
			} else if(activity.speedLevel == 3) {
				PlaySettings.setPlaySpeed(2);
				activity.speedLevel = 2;
				activity.player.setSpeed(1.2f);
				button.setText("1.2X");
			} else if(activity.speedLevel == 4) {
				PlaySettings.setPlaySpeed(3);
				activity.speedLevel = 3;
				activity.player.setSpeed(1.5f);
				button.setText("1.5X");
			}
			break;
		}
		// Every message, handled or not, is also passed to the base Handler.
		super.handleMessage(msg);
	}
}
