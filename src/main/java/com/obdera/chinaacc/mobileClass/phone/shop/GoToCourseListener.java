/*
 * Dialog button handler that cancels the dialog, opens CourseActivity and finishes the current
 * order or cart activity. The button index is never read, so any button it is set on behaves the
 * same way.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;

class GoToCourseListener implements DialogInterface.OnClickListener {

	final BaseOrderCartActivity activity;

	GoToCourseListener(BaseOrderCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		//返回课程中心
		Intent intent = new Intent(activity.getApplicationContext(),
				CourseActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
