/*
 * Runs one sync pass on a background thread: it stops the service when the user is logged out or
 * offline, and otherwise starts the history upload and then the behavior upload.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.util.NetUtil;

class SyncRunnable implements Runnable {
	final SyncService service;
	SyncRunnable(SyncService syncService) {
		this.service = syncService;
	}

	@Override
	public void run() {
		// 未登录或网络不可用时停止服务
		if (!AppSettings.isLoggedIn() || !NetUtil.isNetworkAvailable(this.service.context)) {
			this.service.stopSelf();
			return;
		}
		this.service.syncHistory();
		this.service.syncBehavior();

	}

}
