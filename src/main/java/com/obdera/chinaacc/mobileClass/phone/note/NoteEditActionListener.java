/*
 * Switches the note edit activity into edit mode whenever the attached view is clicked.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;

class NoteEditActionListener implements View.OnClickListener {
	final NoteEditActivity activity;

	NoteEditActionListener(NoteEditActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View view) {
		activity.enterEditMode();
	}
}
