/*
 * Finishes a chapter query started by StudyStateHolder. When the query completes, it dismisses the
 * loading dialog and opens the chapter list with the query's data.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import com.obdera.chinaacc.mobileClass.phone.app.request.ListStore;
import com.obdera.chinaacc.mobileClass.phone.app.request.NoOpCallback;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;

import java.util.List;

class ChapterQueryCallback extends NoOpCallback {

	final StudyStateHolder owner;
	final ListStore query;
	final Cware course;

	ChapterQueryCallback(StudyStateHolder owner, ListStore query){
		this.owner = owner;
		this.query = query;
		// The course is captured now, so a later ChapterLoadThread result that replaces
		// owner.course cannot change which course opens.
		this.course = owner.course;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		DialogUtil.dismissLoading(owner.context);
		owner.openChapterList(course, (List) query.getData());
	}
}
