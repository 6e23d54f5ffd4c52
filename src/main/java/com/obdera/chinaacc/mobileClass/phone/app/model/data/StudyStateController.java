/*
 * Shows a continue-study widget for the courseware the user last played, either overall or within
 * one subject, and launches the player for it. refreshView looks up the courseware on a worker
 * thread and posts it to the handler, which stores it in the cware field and then shows or hides
 * the widget. Tapping continue loads that courseware's video chapters and then opens the course
 * player with the courseware fields and the chapter list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.ListModel;
import com.obdera.chinaacc.mobileClass.phone.app.model.QueryObserver;
import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.StudyStateWidget;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;

import java.io.Serializable;
import java.util.List;

public class StudyStateController extends ViewHolder<Object, Object> {

	// ================================ 常量 =========
	private static final int REQUEST_CODE = 87;

	// ================================ 变量 =========
	StudyStateWidget stateWidget;
	/**
	 * Looked up on a worker thread in run(), then written and read on the handler's thread in
	 * handleMessage(), query() and startPlayer().
	 */
	Cware cware;

	/**
	 * With no Looper argument it delivers on the thread that built this controller; messages with
	 * any other what value are consumed and ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_CODE:
				Cware cware = (Cware) msg.obj;
				StudyStateController.this.cware = cware;
				// A null result hides the widget, so continue can be tapped only while a
				// courseware is stored.
				if (cware != null) {
					showWidget(true);
					stateWidget.setLastText(cware.getVideoName());
				} else {
					showWidget(false);
				}
				break;
			}
			return true;
		}
	});

	// ================================ 初始化 =========
	public StudyStateController(Context context) {
		super(context);
	}

	@Override
	protected View initView(Context context) {
		stateWidget = new StudyStateWidget(context);
		// Hidden until the first lookup finds a courseware.
		showWidget(false);
		stateWidget.getTextView().setSingleLine();
		stateWidget.onContinue(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query();
			}
		});
		return stateWidget;
	}

	private void query() {
		if (cware != null) {
			DialogHelper.showLoading(mContext, "正在启动播放器...");
			// Held apart so the player gets the courseware shown at tap time, even if a refresh
			// replaces the field while the chapters load.
			final Cware current = cware;

			final ListModel<VideoChapter> loader = new ListModel<VideoChapter>(
					RequestApi.QueryType.Query_VideoChapters);
			loader.registerDataSetObserver(new QueryObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					DialogHelper.destroy(mContext);
					startPlayer(current, loader.getData());
				}
			});
			// The chapter query is keyed by cwareID alone.
			loader.setArg(new Arg.Builder().arg1(cware.getCwareID())
					.builderArg());
			loader.start();
		}
	}

	private void startPlayer(Cware cware, List<VideoChapter> videoChapters) {
		Intent intent = new Intent(mContext, CourseClassNewActivity.class);
		Bundle bundle = new Bundle();

		bundle.putString("cwID", cware.getCwID());
		bundle.putString("cwareID", cware.getCwareID());
		bundle.putString("cwareName", cware.getCwareName());
		bundle.putString("cwareUrl", cware.getCwareUrl());
		bundle.putString("subjectID", cware.getSubjectid());
		bundle.putString("videoChapterID", cware.getChapterid());
		bundle.putString("videoID", cware.getVideoid());
		bundle.putString("from", "CourseActivity");
		// Goes in as a Serializable extra, so the list the loader returns must implement
		// Serializable or this cast throws.
		bundle.putSerializable("videoChapters", (Serializable) videoChapters);
		intent.putExtras(bundle);

		mContext.startActivity(intent);
	}

	private void showWidget(boolean isShow) {
		if (isShow) {
			stateWidget.setVisibility(View.VISIBLE);
		} else {
			stateWidget.setVisibility(View.GONE);
		}
	}

	// ================================ 更新UI =========
	@Override
	public void refreshView() {
		refreshView(null);
	}

	public void refreshView(String subjectID) {
		run(subjectID);
	}

	public void run(final String subjectID) {
		new Thread() {
			@Override
			public void run() {
				Cware found;
				// A null or empty subjectID asks for the latest courseware across all subjects,
				// and any other value the latest within that subject, both for the current uid.
				if (TextUtils.isEmpty(subjectID)) {
					found = DBService.getLastPlayCware(AppSettings.getUid());
				} else {
					found = DBService.getLastCware(subjectID,
							AppSettings.getUid());
				}
				handler.sendMessage(handler.obtainMessage(REQUEST_CODE, found));
			}
		}.start();
	}
}
