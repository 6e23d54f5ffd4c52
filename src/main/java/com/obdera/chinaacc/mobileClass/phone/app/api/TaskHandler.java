/*
 * Bound to the creating thread's looper. It hands every message's object to onPostExecute and
 * ignores the what code.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

	final BackgroundTask owner;

	TaskHandler(BackgroundTask owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.onPostExecute(msg.obj);
	}
}
