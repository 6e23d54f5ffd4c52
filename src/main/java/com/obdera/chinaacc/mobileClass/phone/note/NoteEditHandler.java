/*
 * Reloads the fragment's note on messages whose what is 123570012; any other message is ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.os.Handler;
import android.os.Message;

class NoteEditHandler extends Handler {
	final NoteEditFragment fragment;

	NoteEditHandler(NoteEditFragment owner) {
		fragment = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 123570012:
			fragment.loadNote();
			break;
		default:
			break;
		}
	}
}
