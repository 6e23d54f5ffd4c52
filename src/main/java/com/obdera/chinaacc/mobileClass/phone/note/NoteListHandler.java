/*
 * Rebuilds the list adapter from a fresh query on messages whose what is 123570012; other messages
 * are ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.os.Handler;
import android.os.Message;

class NoteListHandler extends Handler {
	final NoteListFragment fragment;

	NoteListHandler(NoteListFragment owner) {
		fragment = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 123570012:
			fragment.refreshAdapter();
			break;
		default:
			break;
		}
	}
}
