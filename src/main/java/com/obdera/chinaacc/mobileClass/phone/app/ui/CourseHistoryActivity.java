/*
 * Shows the viewing history for one subject in two tabs and reopens a chosen video chapter in
 * CourseClassNewActivity. initData reads the subject id and course name from the intent. Each
 * onResume reloads the list for the current tabIndex, with a local load thread for 0 and a remote
 * one for 1. bindAdapter rebuilds the HistoryAdapter from historyItems and tabIndex. Clicks on the
 * two tab buttons, the back button and the list rows go to listener classes that receive this
 * activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.HistoryAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;

public class CourseHistoryActivity extends BaseActivity {

	Context context;
	Handler handler;
	/**
	 * Read from the CwareActivity.courseIdExtra extra; used to look up coursewares and passed on
	 * as "subjectID".
	 */
	String subjectId;
	private String courseName;
	LocalDataStore storage;
	ListView historyList;
	private HistoryAdapter adapter;
	ArrayList<History> historyItems;
	TextView courseButton, examButton;
	private TextView backButton;
	/**
	 * Values other than 0 and 1 load nothing in loadHistory.
	 */
	int tabIndex = 0;

	@Override
	protected void initContentView() {
		setContentView(R.layout.course_history_layout);
	}

	@Override
	protected void initData() {
		context = this;
		storage = new LocalDataStore(context);
		Intent intent = getIntent();
		subjectId = intent.getStringExtra(CwareActivity.courseIdExtra);
		courseName = intent.getStringExtra(CwareActivity.courseNameExtra);
	}

	@Override
	protected void initViews() {
		backButton = (TextView) findViewById(R.id.backButton);
		courseButton = (TextView) findViewById(R.id.courseHistoryButton);
		examButton = (TextView) findViewById(R.id.examHistoryButton);
		historyList = (ListView) findViewById(R.id.historyList);
	}

	@Override
	protected void initListeners() {
		// backButton must already be looked up and have a parent, because expandTouchArea reads
		// getParent().
		this.expandTouchArea(this.backButton);
		backButton.setOnClickListener(new CourseHistoryBackListener(this));
		courseButton.setOnClickListener(new CourseHistoryScopeAllListener(this));
		examButton.setOnClickListener(new CourseHistoryScopeHistoryListener(
				this));
		// 当点击历史课程或试卷的时候,进入到播放和答题页面
		historyList.setOnItemClickListener(new CourseHistoryItemClickListener(
				this));
	}

	@Override
	protected void initHandler() {
		handler = new CourseHistoryHandler(this);
	}

	@Override
	protected void onResume() {
		// Loading before super.onResume refreshes the list each time the screen comes back to the
		// front, for instance after returning from a played chapter.
		loadHistory();
		super.onResume();
	}

	protected void loadHistory() {
		if (tabIndex == 0) {
			new CourseHistoryLocalLoadThread(this).start();
		} else if (tabIndex == 1) {
			new CourseHistoryRemoteLoadThread(this).start();
		}
	}

	final void bindAdapter() {
		// A new adapter is built on each call, so the list shows whatever historyItems and
		// tabIndex hold at that moment.
		adapter = new HistoryAdapter(context, courseName, historyItems,
				tabIndex);
		historyList.setAdapter(adapter);
	}

	/**
	 * 打开课程对应章节
	 *
	 * @param cwareId
	 *            课程ID
	 * @param chapterId
	 *            视频章节ID
	 * @param videoId
	 *            指定播放的视频
	 */
	protected void openCourseClass(String cwareId, String chapterId,
			String videoId) {
		// cwareId selects the courseware within subjectId, and its chapters come from the static
		// LocalDataStore.getChaptersWithVideos call.
		Cware cware = storage.getCwareInSubject(subjectId, cwareId);
		ArrayList<VideoChapter> chapters = (ArrayList<VideoChapter>) LocalDataStore
				.getChaptersWithVideos(cwareId);
		// A null or empty chapter list shows a toast that asks the user to enter through the full
		// course list, and the player is not opened.
		if (chapters != null && chapters.size() > 0) {
			startCourseClass(cware, chapters, chapterId, videoId);
		} else {
			ToastUtil.showToast(context, "请从全部班次和章节进入听课");
		}
	}

	private void startCourseClass(Cware cware,
			ArrayList<VideoChapter> chapters, String chapterId, String videoId) {

		Intent intent = new Intent();
		intent.setClass(context, CourseClassNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cwareName", cware.getCwareName());
		bundle.putString("cwareID", cware.getCwareID());
		bundle.putString("cwID", cware.getCwID());
		bundle.putString("subjectID", subjectId);
		bundle.putString("courseName", courseName);
		bundle.putString("cwareUrl", cware.getCwareUrl());
		bundle.putString("videoChapterID", chapterId);
		bundle.putString("videoID", videoId);
		bundle.putSerializable("videoChapters", chapters);
		// The extras use fixed key names such as "cwareID" and "videoChapters", and the receiving
		// screen must read the same keys.
		bundle.putString("from", "HistoryActivity");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 在父视图布局完成后处理该视图
	 *
	 * @param view
	 */
	protected void expandTouchArea(final View view) {
		final View parent = (View) view.getParent();
		parent.post(new TouchAreaExpander(this, view, parent));
	}

	@Override
	protected void releaseResources() {

	}

}
