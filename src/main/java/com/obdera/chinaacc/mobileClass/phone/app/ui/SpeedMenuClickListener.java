/*
 * Shows the speed menu popup anchored at the clicked view, but only in portrait while play_contro
 * is hidden. Playback pauses while the menu is open. SpeedMenuDismissListener and
 * CourseItemClickListener each get this listener so they can reach the activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.res.Configuration;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;

class  SpeedMenuClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	SpeedMenuClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
		@Override
		public void onClick(View v) {
			if (activity.activity.findViewById(R.id.play_contro).getVisibility() == View.GONE
					&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				final MenuPopup menuPopup = new MenuPopup(activity.activity);
				menuPopup.showAnchored(v);
				activity.pausePlayback();
				menuPopup.setItems(activity.getMenuItems());
				menuPopup.setOnDismissListener(new SpeedMenuDismissListener(this));
				menuPopup.getListView().setOnItemClickListener(
						new CourseItemClickListener(this, menuPopup));
			}
		}
	};
