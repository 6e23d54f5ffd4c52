/*
 * Handles the my-courses button in the shopping center. A logged-in user who has a major subject
 * stored locally for their token is sent to CourseActivity, while a logged-in user without one
 * sees a toast. A logged-out user sees a toast and is sent to the login screen.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

/**
 * Handle my course click.
 *
 */
class PurchasedCourseClickListener implements View.OnClickListener {

	final ShoppingCenterActivity activity;

	PurchasedCourseClickListener(ShoppingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppSettings.isLoggedIn()) {
			// The lookup is keyed by the login token; when it returns false, the toast reports
			// that no course has been bought.
			if (LocalDataStore.hasUserMajorSubject(AppSettings.getToken())) {
				//启动课程中心
				Intent intent = new Intent(activity.getApplicationContext(),
						CourseActivity.class);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(), "您尚未购买课程",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			//提示登录
			Toast.makeText(activity.getApplicationContext(), "请先登录",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity.getApplicationContext(),
					LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
