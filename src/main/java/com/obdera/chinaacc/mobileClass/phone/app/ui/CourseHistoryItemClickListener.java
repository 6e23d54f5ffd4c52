/*
 * Opens the record tapped in the history list. On the course tab it opens the class at the
 * record's courseware, chapter and video; on the exam tab it starts ExamActivity for a stored
 * paper or a practice point.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;

class CourseHistoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final CourseHistoryActivity activity;

	CourseHistoryItemClickListener(CourseHistoryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		History data = activity.historyItems.get(position);
		// On the course tab the handler returns right after opening the class.
		if (activity.tabIndex == 0) {
			activity.openCourseClass(data.getCwareid(),
					data.getChapterId(), data.getVideoid());
			return;
		}
		// On the exam tab, records of type 1 do nothing.
		if (data.getRecordType() != 1) {
			Intent intent = new Intent(activity.context, ExamActivity.class);
			// Flag "1" looks up a stored paper by id. If none is found, ExamActivity starts with
			// only the subject id, without paper or cmd.
			if ("1".equals(data.getFlag())) {
				Paper examPaper = QuizDao.getPaperByViewId(data
						.getPaperId());
				if (examPaper != null) {
					intent.putExtra("paper", examPaper);
					intent.putExtra("cmd", 0);
				}
			} else {
				// Otherwise a Video is built for the point, with the suffix text stripped from the
				// paper name so the point name and video name match; cmd is 1 here and 0 for a
				// paper.
				Video video = new Video();
				video.setPointid(data.getPaperId());
				video.setPointname(data.getPaperName().replace("(课后练习)", ""));
				video.setVideoName(video.getPointname());
				intent.putExtra("point", video);
				intent.putExtra("pointid", data.getPaperId());
				intent.putExtra("cmd", 1);
			}
			intent.putExtra("subjectId", activity.subjectId);
			activity.startActivity(intent);
		}
	}
}
