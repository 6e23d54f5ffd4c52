/*
 * Carries the receiver, context and intent of one broadcast and runs
 * AlarmReceiver.updateAlarmCount with them on its own thread.
 */
package com.obdera.chinaacc.mobileClass.phone.app.receiver;

import android.content.Context;
import android.content.Intent;

class AlarmThread extends Thread {
	final AlarmReceiver receiver;
	final Context context;
	final Intent intent;

	AlarmThread(AlarmReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		receiver.updateAlarmCount(context, intent);

	}
}
