/*
 * Handles the two buttons of the exit dialog. The dialog is always dismissed first. Then bt_exit
 * leaves the player, bt_cancel calls togglePlay, and any other view id only dismisses.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

class ExitCancelClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	ExitCancelClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
		@Override
		public void onClick(View v) {
			activity.dismissExitDialog();
			switch (v.getId()) {
			case R.id.bt_exit:
				activity.exitPlayer();
				break;
			case R.id.bt_cancel:
				activity.togglePlay();
				break;
			}
		}

	};
