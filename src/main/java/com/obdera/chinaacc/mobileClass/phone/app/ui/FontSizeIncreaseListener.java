/*
 * Click handler that moves the paper view's font one step up the ladder 40, 70, 100, 130, 160 and
 * saves the new size in PlayerConfig. At 160 it shows the maximum-size toast and saves 160 again.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.baseplayer.PlayerConfig;
import com.obdera.frame.widget.ToastUtil;

/**
 * Steps the paper font size of {@link CourseClassNewActivity} up to its maximum.
 */
class FontSizeIncreaseListener implements View.OnClickListener {
	final CourseClassNewActivity activity;

	FontSizeIncreaseListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// For example 100 becomes 130. A size not on the ladder matches no branch, so nothing
		// changes and nothing is saved.
		if (activity.paperView.getFontSize() == 40) {
			activity.paperView.setFontSize(70);
			PlayerConfig.setFontSize(70);
		} else if (activity.paperView.getFontSize() == 70) {
			activity.paperView.setFontSize(100);
			PlayerConfig.setFontSize(100);
		} else if (activity.paperView.getFontSize() == 100) {
			activity.paperView.setFontSize(130);
			PlayerConfig.setFontSize(130);
		} else if (activity.paperView.getFontSize() == 130) {
			activity.paperView.setFontSize(160);
			PlayerConfig.setFontSize(160);
		} else if (activity.paperView.getFontSize() == 160) {
			// Already at the largest step, so the view keeps 160.
			ToastUtil.show(activity.getApplicationContext(), activity
					.getString(R.string.player_max_font));
			PlayerConfig.setFontSize(160);
		}
	}
}
