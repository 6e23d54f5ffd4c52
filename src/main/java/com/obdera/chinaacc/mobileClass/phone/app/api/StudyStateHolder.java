/*
 * List row that shows the user's last watched course and resumes it. refresh runs a
 * ChapterLoadThread on a new thread. Its result comes back through the Handler to
 * StudyStateHandlerCallback, which stores it in course and shows or hides the widget. Tapping
 * continue calls startPlayback, which loads the course's video chapters and, through
 * ChapterQueryCallback, opens CourseClassNewActivity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.request.ListStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.StudyStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;

import java.io.Serializable;
import java.util.List;

public class StudyStateHolder extends ItemView<Object, Object> {

	public StudyStateHolder(Context context){
		super(context);
	}

	StudyStateWidget studyState;
	/**
	 * Built with no Looper argument, so it delivers results on the thread that constructed this
	 * holder.
	 */
	Handler handler = new Handler(new StudyStateHandlerCallback(this));

	@Override
	protected View createView(Context context) {
		studyState = new StudyStateWidget(context);
		// The widget stays hidden until a lookup finds a course.
		setStateVisible(false);
		studyState.getTextView().setSingleLine();
		studyState.setContinueListener(new StudyStateClickListener(this));
		return studyState;
	}

	/**
	 * Written only from the handler callback. Null means no history was found, and playback cannot
	 * start.
	 */
	Cware course;

	final void startPlayback(){
		if(course != null){
			DialogUtil.showLoading(context, "正在启动播放器...");
			// Chapters are fetched by the course's cwareID. ChapterQueryCallback dismisses the
			// loading dialog when the query completes.
			ListStore<VideoChapter> loadTask = new ListStore<>(RequestApi.QueryType.Query_VideoChapters);
			loadTask.addCallback(new ChapterQueryCallback(this, loadTask));
			loadTask.setConfig(
				new RequestConfig.Builder().setKey(course.getCwareID()).build()
			);
			loadTask.load();
		}
	}

	/**
	 * Opens the course that was tapped, whatever a later query has stored since.
	 */
	void openChapterList(Cware course, List<VideoChapter> chapters){
		Intent i = new Intent(context, CourseClassNewActivity.class);
		Bundle b = new Bundle();
		b.putString("cwID", course.getCwID());
		b.putString("cwareID", course.getCwareID());
		b.putString("cwareName", course.getCwareName());
		b.putString("cwareUrl", course.getCwareUrl());
		b.putString("subjectID", course.getSubjectid());
		b.putString("videoChapterID", course.getChapterid());
		b.putString("videoID", course.getVideoid());
		b.putString("from", "CourseActivity");
		b.putSerializable("videoChapters", (Serializable)chapters);
		i.putExtras(b);
		context.startActivity(i);
	}

	void setStateVisible(boolean visible){
		if(visible){
			studyState.setVisibility(View.VISIBLE);
		} else {
			studyState.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh() {
		query(null);
	}

	public void query(String courseId){
		// Delegates straight to queryAsync, so every query runs on a fresh thread.
		queryAsync(courseId);
	}

	public void queryAsync(String courseId){
		new ChapterLoadThread(this, courseId).start();
	}

}
