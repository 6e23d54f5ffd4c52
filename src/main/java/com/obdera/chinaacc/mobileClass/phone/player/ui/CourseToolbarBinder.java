/*
 * Finds the six toolbar buttons in the course activity's layout and sends all their clicks through
 * one ToolbarClickListener, which maps each button id to a method on the playback callback stored
 * here.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;

public class CourseToolbarBinder {

	public CourseToolbarBinder(CourseClassNewActivity activity, CourseClassNewActivity.PlaybackCallback callback) {
		this.activity = activity;
		this.callback = callback;
		// Views must be found before listeners are set; the reverse order would call
		// setOnClickListener on null fields.
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		makeQuestionButton = activity.findViewById(R.id.make_question_btn);
		practiceButton = activity.findViewById(R.id.practice_btn);
		makeNotesButton = activity.findViewById(R.id.make_notes_btn);
		previousButton = activity.findViewById(R.id.previous);
		againButton = activity.findViewById(R.id.agin);
		nextButton = activity.findViewById(R.id.next);
	}

	private void bindListeners() {
		makeQuestionButton.setOnClickListener(clickListener);
		practiceButton.setOnClickListener(clickListener);
		makeNotesButton.setOnClickListener(clickListener);
		previousButton.setOnClickListener(clickListener);
		againButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * bindListeners uses it; it holds this binder and reads callback at click time.
	 */
	private View.OnClickListener clickListener = new ToolbarClickListener(this);
	private CourseClassNewActivity activity;
	private View makeQuestionButton;
	private View practiceButton;
	private View makeNotesButton;
	private View previousButton;
	private View againButton;
	private View nextButton;
	CourseClassNewActivity.PlaybackCallback callback;
}
