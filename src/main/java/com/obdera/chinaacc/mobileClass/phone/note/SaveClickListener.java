/*
 * Asks the note edit activity to submit the note whenever the attached view is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final NoteEditActivity activity;

	SaveClickListener(NoteEditActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View view) {
		activity.submitNote();
	}
}
