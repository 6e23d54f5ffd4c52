/*
 * Dialog listener that keeps the note list fragment and one courseware/video pair. On confirm it
 * asks the fragment's note DAO to sync that video's notes for the current user, and reports the
 * result through a DeleteResultCallback. Cancel does nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil.DialogListener;

class NoteDeleteCallback implements DialogListener {

	final NoteListFragment fragment;
	final String cwareId;
	final String videoId;

	/**
	 * The parameters come as video id, then courseware id, which is the reverse of the field
	 * order, so callers must pass the video id first.
	 */
	NoteDeleteCallback(NoteListFragment fragment, String videoId, String cwareId) {
		this.fragment = fragment;
		this.videoId = videoId;
		this.cwareId = cwareId;
	}

	@Override
	public void onConfirm() {
		fragment.noteDao.syncVideoNotes(fragment.getUid(), cwareId,
				videoId, new DeleteResultCallback(this));
	}

	@Override
	public void onCancel() {
	}

}
