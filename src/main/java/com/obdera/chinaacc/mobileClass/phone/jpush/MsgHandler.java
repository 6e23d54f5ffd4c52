/*
 * Runs on its looper's thread and turns the push observer's change message into a refresh of the
 * activity's fragment, but only while that fragment exists and is showing; other message codes are
 * ignored.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.jpush.ui.JPushObserver;

class MsgHandler extends Handler {

	final MsgActivity activity;

	MsgHandler(MsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case JPushObserver.MSG_CHANGED:
			if (activity.fragment != null && activity.fragment.isShowing()) {
				activity.fragment.refresh();
			}
			break;
		default:
			break;
		}

	}

}
