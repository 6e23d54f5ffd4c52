/*
 * Passes a note row's delete action from NoteAdapter to the owning NoteListFragment, which shows
 * the delete dialog; the adapter and both ids are handed on, and the view is dropped.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;
import android.widget.BaseAdapter;

class NoteDeleteActionListener implements NoteAdapter.OnItemActionListener {
	final NoteListFragment fragment;

	NoteDeleteActionListener(NoteListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onAction(BaseAdapter adapter, View view,
			String cwareId, String videoId) {
		// showDeleteDialog takes the videoId before the cwareId.
		fragment.showDeleteDialog(adapter, videoId, cwareId);
	}
}
