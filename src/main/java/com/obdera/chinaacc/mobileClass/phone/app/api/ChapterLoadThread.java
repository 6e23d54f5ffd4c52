package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;

class ChapterLoadThread extends Thread {

	final StudyStateHolder owner;
	final String queryId;

	ChapterLoadThread(StudyStateHolder owner, String queryId){
		this.owner = owner;
		this.queryId = queryId;
	}

	@Override
	public void run() {
		// An empty or null id loads the user's latest courseware overall. The course is stored on
		// the owner when message 87 arrives, so startPlayback can use it from then on.
		Cware found;
		if(TextUtils.isEmpty(queryId)){
			found = LocalDataStore.getLastHistoryCwareByUser(AppSettings.getToken());
		} else {
			found = LocalDataStore.getLastHistoryCware(queryId, AppSettings.getToken());
		}
		owner.handler.sendMessage(
				owner.handler.obtainMessage(87, found)
		);
	}
}
