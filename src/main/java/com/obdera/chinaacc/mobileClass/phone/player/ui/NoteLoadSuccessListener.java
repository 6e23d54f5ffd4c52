package com.obdera.chinaacc.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.Note;

/**
 * Load Success Listener
 * 
 */
class NoteLoadSuccessListener implements Response.Listener<Note> {
	NoteLoadSuccessListener(NoteContainer container) {
		this.container = container;
	}

	@Override
	public void onResponse(Note response) {
		container.hideLoading();
		// A null response opens edit mode with nothing shown; otherwise the record's content text
		// is displayed.
		if (response != null) {
			container.localNote = response;
			container.contentText.setText(container.localNote.getContent());
		} else {
			container.enterEditMode();
		}
	}

	final NoteContainer container;
}
