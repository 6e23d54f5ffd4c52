/*
 * Asks the note edit activity to submit the note each time the attached view is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;

class NoteEditDoneListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditDoneListener(NoteEditActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View view) {
		activity.submitNote();
	}
}
