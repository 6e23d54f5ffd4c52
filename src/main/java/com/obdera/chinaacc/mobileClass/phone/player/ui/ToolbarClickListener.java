/*
 * Dispatches toolbar clicks by view id to the binder's playback callback; ids other than the six
 * known ones are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;

class ToolbarClickListener implements View.OnClickListener {
	ToolbarClickListener(CourseToolbarBinder binder) {
		this.binder = binder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_question_btn:
			binder.callback.onAskQuestion();
			break;
		case R.id.practice_btn:
			binder.callback.onPractice();
			break;
		case R.id.make_notes_btn:
			binder.callback.onTakeNote();
			break;
		case R.id.previous:
			binder.callback.onPrevious();
			break;
		case R.id.agin:
			// The agin button triggers onFullScreen.
			binder.callback.onFullScreen();
			break;
		case R.id.next:
			// As the final case it needs no break.
			binder.callback.onNextLecture();
		}
	}

	final CourseToolbarBinder binder;
}
