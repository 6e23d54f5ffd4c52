package com.obdera.chinaacc.mobileClass.phone.note;

import android.view.View;
import android.widget.BaseAdapter;

class NoteDeleteCallback2 implements NoteAdapter.OnItemActionListener {
	final NoteListFragment fragment;

	NoteDeleteCallback2(NoteListFragment owner) {
		fragment = owner;
	}

	@Override
	public void onAction(BaseAdapter adapter, View view,
			String itemId, String id) {
		// The adapter passes the cwareId as itemId and the videoId as id.
		fragment.showDeleteDialog(adapter, id, itemId);
	}
}
