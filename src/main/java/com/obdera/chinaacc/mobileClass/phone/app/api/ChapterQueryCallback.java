package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.obdera.chinaacc.mobileClass.phone.app.request.ListStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.NoOpCallback;

import java.util.List;

class ChapterQueryCallback extends NoOpCallback {

	final StudyStateHolder owner;
	final ListStore query;

	ChapterQueryCallback(StudyStateHolder owner, ListStore query){
		this.owner = owner;
		this.query = query;
	}

	/**
	 * Only completion is handled here, and onError is not overridden.
	 */
	@Override
	public void onComplete() {
		super.onComplete();
		// Closes the dialog opened by startPlayback before opening the chapter list with whatever
		// data the query holds.
		DialogUtil.dismissLoading(owner.context);
		owner.openChapterList((List) query.getData());
	}
}
