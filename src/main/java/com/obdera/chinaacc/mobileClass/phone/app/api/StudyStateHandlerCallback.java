/*
 * Applies a background course lookup to the StudyStateHolder on the handler's thread, showing or
 * hiding the study widget.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.bean.Cware;

class StudyStateHandlerCallback implements  Handler.Callback{

	final StudyStateHolder owner;

	StudyStateHandlerCallback(StudyStateHolder owner){
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 87 carries the Cware, or null, from ChapterLoadThread. Other codes are
		// consumed and ignored.
		switch (msg.what) {
			case 87:
				Cware course = (Cware) msg.obj;
				owner.course = course;
				if (course != null) {
					owner.setStateVisible(true);
					owner.studyState.setLastText(course.getVideoName());
				} else {
					owner.setStateVisible(false);
				}
				break;
			default:
				break;
		}
		// Returning true marks every message as handled, so the Handler's own handleMessage never
		// runs.
		return true;
	}
}
