/*
 * Waits for the two done broadcasts from the history and behavior listeners and stops SyncService
 * once both flags are set, in whichever order they arrive.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.log.Logger;

class SyncReceiver extends BroadcastReceiver {

	final SyncService service;

	SyncReceiver(SyncService syncService) {
		this.service = syncService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Action names are compared without case; the connectivity action, which SyncService also
		// registers, matches neither branch and is ignored.
		if (action.equalsIgnoreCase(SyncService.behaviorDoneAction)) {
			// Each branch sets its own flag before checking the other, so the second broadcast to
			// arrive sees both flags set and stops the service.
			service.behaviorDone = true;
			if (service.historyDone) {
				Logger.info("SyncService", "\u5b8c\u6210\u540c\u6b65\u5b66\u4e60\u884c\u4e3a\u6570\u636e\uff0c\u670d\u52a1\u5df2\u5173\u95ed");
				service.stopSelf();
			}
		} else if (action.equalsIgnoreCase(SyncService.historyDoneAction)) {
			service.historyDone = true;
			if (service.behaviorDone) {
				Logger.info("SyncService", "\u5b8c\u6210\u540c\u6b65\u5b66\u4e60\u884c\u4e3a\u6570\u636e\uff0c\u670d\u52a1\u5df2\u5173\u95ed");
				service.stopSelf();
			}
		}
	}
}
