/*
 * Opens NoteEditActivity to write a note on the playing video, passing the course ware, video and
 * course ids and names as extras. Nothing happens without playInfo. Users who have not purchased
 * get a toast that differs by login state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity;
import com.obdera.frame.widget.ToastUtil;

class NoteClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	private Intent intent;
	 NoteClickListener(CourseClassNewActivity activity){
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			if (activity.playInfo != null) {
				if (activity.isPurchased) {
					intent = new Intent(activity.activity, NoteEditActivity.class);
					// The "Uid" extra carries the session token from AppSettings, not a separate
					// id.
					intent.putExtra("Uid", AppSettings.getToken());
					intent.putExtra("Cware_Id", activity.cwareId);
					intent.putExtra("Video_Id", activity.playInfo.getVideoID());
					intent.putExtra("Course_Id", activity.subjectId);
					intent.putExtra("Course_Name", activity.courseName);
					intent.putExtra("Video_Name",
							activity.playInfo.getVideo().getVideoName());
					activity.startActivity(intent);
				} else {
					if (AppSettings.isLoggedIn()) {
						ToastUtil.showToast(activity.activity, "您还没有购买");
					} else {
						ToastUtil.showToast(activity.activity, "您还没有登录");
					}
				}
			}
		}
	};
