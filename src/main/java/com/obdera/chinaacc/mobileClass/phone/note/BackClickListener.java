/*
 * Forwards a click on its view to the note edit activity's back-press handling.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final NoteEditActivity activity;

	BackClickListener(NoteEditActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
