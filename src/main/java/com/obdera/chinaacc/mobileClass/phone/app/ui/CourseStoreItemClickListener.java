/*
 * Opens a saved favourite in the class player. It looks up the favourite's courseware within its
 * subject and loads the locally stored chapters that have videos. It then passes both, with the
 * favourite's chapter and video ids, in a bundle; when there are no such chapters it only shows a
 * toast.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

class CourseStoreItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CourseStoreActivity activity;

	CourseStoreItemClickListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes favorites directly, with no header offset, so favorites must match the
		// list rows one for one.
		CourseStore detail = activity.favorites.get(position);
		// cware is used below without a null check, so a match must exist whenever chapters
		// with videos are found.
		Cware cware = activity.purchaseManager.getCwareInSubject(
				detail.getSubjectid(), detail.getCwareid());
		// Chapters are read from the local store by courseware id alone.
		ArrayList<VideoChapter> chapters = (ArrayList<VideoChapter>) LocalDataStore.getChaptersWithVideos(detail.getCwareid());
		if (chapters != null && chapters.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(activity.activity, CourseClassNewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cwareName", cware.getCwareName());
			bundle.putString("cwareID", cware.getCwareID());
			bundle.putString("cwID", cware.getCwID());
			bundle.putString("subjectID", activity.courseId);
			bundle.putString("courseName", activity.courseName);
			bundle.putString("cwareUrl", cware.getCwareUrl());
			bundle.putString("videoChapterID", detail.getChapterid());
			bundle.putString("videoID", detail.getVideoid());
			// putSerializable needs a Serializable, which ArrayList is and List is not; the cast
			// above provides it.
			bundle.putSerializable("videoChapters", chapters);
			// "from" names this screen as the caller.
			bundle.putString("from", "CourseStoreActivity");
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			ToastUtil.showToast(activity.activity, "请从全部班次和章节进入听课");
		}
	}
}
