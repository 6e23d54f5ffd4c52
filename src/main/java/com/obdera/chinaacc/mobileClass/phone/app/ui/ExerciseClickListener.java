/*
 * Opens the exercise screen for the video now playing in CourseClassNewActivity, reading its state
 * through the shared activity reference. A purchased course whose video has a point id starts
 * ExamActivity. Otherwise a toast explains why nothing opened.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

class   ExerciseClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	private Intent intent;
	ExerciseClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
		@Override
		public void onClick(View v) {
			// When the course is not purchased, the toast depends on AppSettings.isLoggedIn, so
			// logged-out users get a different message from logged-in ones.
			if (activity.isPurchased) {
				if (activity.playInfo != null) {
					// TextUtils.isEmpty treats both a null and an empty point id as "no
					// exercises".
					if(TextUtils.isEmpty(activity.playInfo.getVideo().getPointid())){
						Toast.makeText(activity.activity, "抱歉，该知识点未提供练习题", Toast.LENGTH_SHORT).show();
					}else{
				    intent = new Intent(activity.activity, ExamActivity.class);
					intent.putExtra("cmd", 1);
					intent.putExtra("point", activity.playInfo.getVideo());
					activity.startActivity(intent);
				}}
			} else {
				if (AppSettings.isLoggedIn()) {
					ToastUtil.showToast(activity.activity, "您还没有购买");
				} else {
					ToastUtil.showToast(activity.activity, "您还没有登录");
				}
			}
		}
	};
