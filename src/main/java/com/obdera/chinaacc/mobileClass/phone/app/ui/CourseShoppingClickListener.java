package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;

/**
 * The title bar's action of the course list: opens the shop.
 */
class CourseShoppingClickListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseShoppingClickListener(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void onClick(View view) {
		CourseActivity.callOpenActivity(activity, ShoppingCenterActivity.class);
	}
}
